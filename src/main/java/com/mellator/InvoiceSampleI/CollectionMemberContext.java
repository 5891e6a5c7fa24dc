/*
 * Represents one member of a MemberCollection as a field context: it holds the member's value (the
 * container built for that element), its position, and the collection's definition cast to a
 * ValueRule, which supplies name, path and the enabled and required flags. MemberCollection
 * creates these contexts and renumbers them through setIndex after removals and sorts. Most write
 * and parent-lookup operations either throw or do nothing.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

/** @hidden */
class CollectionMemberContext implements IFieldContext, ContainerHolder
{
	/**
	 * Set at construction and by setValue; both getValue overloads return it without any
	 * evaluation.
	 */
	private Object value;
	@Override
	public Object getValue()
		{ return value; }

	private ValueRule rule;
	private MemberCollection collection;
	private ContextContainer container;

	@Override
	public ContextContainer getFirstContainer()
		{ return this.container; }

	@Override
	public String getTarget()
		{ throw EngineErrors.notImplementedError("CollectionMemberElement does not support getElementId()"); }

	@Override
	public ValueRule getRule()
		{ return rule; }

	/**
	 * Zero-based position in the collection's member list; MemberCollection.reindex keeps it equal
	 * to the list position after removals and sorts.
	 */
	private int index;
	public int getIndex()
		{ return index; }

	@Override
	public String getName()
		{ return ((NamedElement)rule).getName(); }

	public MemberCollection getCollection()
		{ return collection; }

	@Override
	public ContextContainer getContext()
		{ throw EngineErrors.notImplementedError("CollectionMemberElement does not support a parent StateContainer."); }

	/**
	 * Parents come from the collection's registered field states, not from this member's own
	 * container.
	 */
	@Override
	public ArrayList<ContextContainer> getContainers()
		{ return getCollection().getParents(); }

	@Override
	public String getPath() 
		{ return this.rule.getPath(); }

	@Override
	public Object getValue(ExecutionScope s, int sk) 
		{ return this.value; }
		
	@Override
	public boolean hasValue() 
		{ return true; }

	@Override
	public boolean isCached() 
		{ return false; }
		
	/**
	 * Hidden only when the collection rule is nullable and not inline, even though isNullable
	 * below returns true regardless of the rule.
	 */
	@Override
	public boolean isHidden() 
		{ return this.rule.isNullable() && !this.rule.isInline(); }

	@Override
	public boolean isNullable() 
		{ return true; }
		
	@Override
	public boolean isEnabled() 
		{ return this.rule.isEnabled(); }
		
	@Override
	public boolean isRequired() 
		{ return this.rule.isRequired(); }
		
	@Override
	public boolean isDerived()
		{ return false; }

	@Override
	public boolean isTracked()
		{ return false; }

	@Override
	public void setValue(Object value) 
	{
		this.value = value;
	}

	/**
	 * Only the last container passed is kept, and getFirstContainer returns it.
	 */
	@Override
	public void addContainer(ContextContainer ctx) 
		{ this.container = ctx; }

	@Override
	public void setEvaluated(Object value, ExecutionScope scope, int sk) 
		{ throw EngineErrors.unsupportedCollectionMemberSet(); }
		
	/**
	 * Delegates the conversion to the collection rule, passing this member as the context.
	 */
	@Override
	public void setValueFromObject(Object resolvedMember, ExecutionScope scope, int sk) 
		{ rule.setValueFromObject(this, resolvedMember, scope, sk); }

	@Override
	public boolean trySetValue(Object value, ExecutionScope scope, int sk)
		{ return false; }

	@Override
	public void release(boolean dirty, ExecutionScope scope, int ttl)
		{ }
		
	public CollectionMemberContext(MemberCollection collection, int index, Object value)
	{
		this.collection = collection;
		// The collection's definition must also be a ValueRule, otherwise this cast throws
		// ClassCastException.
		this.rule = (ValueRule)collection.getDefinition();
		this.index = index;
		this.value = value;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}
}
