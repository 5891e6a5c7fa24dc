/*
 * Wraps a collection field context for SDK callers. Each method reads the field's member list at
 * the engine's root scope and default index, so results follow the engine's current state. Add
 * appends a member through that list and wraps it. GetMember checks the position against GetCount
 * before indexing. GetValue copies the member values into a new array.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

public class Collection
{
	private CollectionFieldContext container;
	public AuthoringMetadata Metadata;

    public Collection(CollectionFieldContext container)
    {
        this.container = container;
		// The rule behind the container must be a NamedElement, or this cast throws.
		this.Metadata = ((NamedElement)container.getRule()).getMetadata();
    }

    public CollectionMember Add()
    {
		MemberCollection collection = (MemberCollection)container.getValue(container.getContext().RuleEngine.rootScope, container.getContext().RuleEngine.defaultIndex);
		CollectionMemberContext member = collection.addElement(container, null, container.getContext().RuleEngine.rootScope, container.getContext().RuleEngine.defaultIndex);
		return new CollectionMember(member);
    }

    public int GetCount()
    {
		return ((MemberCollection)container.getValue(container.getContext().RuleEngine.rootScope, container.getContext().RuleEngine.defaultIndex)).getCount();
    }

    public String GetElementId()
    {
		return container.getTarget();
    }

    public String GetElementType()
    {
		return "Collection";
    }

    public CollectionMember GetMember(int position)
    {
		int count = GetCount();
		// Valid positions run from 0 to count-1. With 3 members, position 3 or -1 throws with the
		// count "3" in the error.
		if (position < 0 || position >= count)
		{
			throw EngineErrors.sdkCollectionIndexOutOfBounds(String.valueOf(count));
		}
	    return new CollectionMember(((MemberCollection)container.getValue(container.getContext().RuleEngine.rootScope, container.getContext().RuleEngine.defaultIndex)).getMember(position));
    }

    public String GetName()
    {
		return container.getName();
    }

    public Object[] GetValue()
    {
		ArrayList<Object> values = ((MemberCollection)container.getValue(container.getContext().RuleEngine.rootScope, container.getContext().RuleEngine.defaultIndex)).getValues();
		return values.toArray(new Object[values.size()]);
    }

    public boolean IsValid()
    {
		return container.isFiredFor(container.getContext().RuleEngine.rootScope, container.getContext().RuleEngine.defaultIndex);
    }
}
