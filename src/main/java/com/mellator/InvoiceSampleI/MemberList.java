package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

/** @hidden */
interface MemberList {
	/**
	 * Member access for a collection, by position and in order.
	 */
	CollectionMember2 getLast();

	ArrayList<CollectionMember2> getMembers();

	CollectionMember2 getFirst();

	int getCount();

	void forEachMember(com.mellator.InvoiceSampleI.DataConverter.ValueConsumer member2);
	
	CollectionMember2 getMember(int index);

}
