/*
 * Read access to a collection's member contexts by position, first, last, count and iteration;
 * MemberCollection implements it.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

/** @hidden */
interface MemberList {
	CollectionMemberContext getLast();

	ArrayList<CollectionMemberContext> getMembers();

	CollectionMemberContext getFirst();

	int getCount();

	void forEachMember(DataConverter.ValueConsumer action);
	
	CollectionMemberContext getMember(int index);

}
