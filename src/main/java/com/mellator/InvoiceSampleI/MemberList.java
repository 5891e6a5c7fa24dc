package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

/** @hidden */
interface MemberList {
	/**
	 * Member access for a collection, by position and in order.
	 */
	CollectionMemberContext getLast();

	ArrayList<CollectionMemberContext> getMembers();

	CollectionMemberContext getFirst();

	int getCount();

	void forEachMember(com.mellator.InvoiceSampleI.DataConverter.ValueConsumer member2);
	
	CollectionMemberContext getMember(int index);

}
