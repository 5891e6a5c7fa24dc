/*
 * Rule for the LineItems collection field of an Invoice. On first read getValue wraps the
 * invoice's list in a MemberCollection obtained from the engine, registers the field context with
 * it and caches the collection on the context, while setValue and setValueFromObject both throw.
 * As a ValueResolver it turns each list element into a LineItemSchema container, and isResolved
 * returning false makes MemberCollection attach and detach members as children of their
 * containers. execute does nothing, so the field has no calculation of its own.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

/** @hidden */
class LineItemsElement implements NamedElement, ValueRule, ExecutableNode, ValueResolver
{
	@Override
	public boolean isCached()
	{
		return isCached;
	}

	@Override
	public boolean isLeaf() 
	{
		return isLeaf;
	}
	
	@Override
	public boolean isInline() 
	{
		return isInline;
	}
	
	@Override
	public boolean canEvaluate(IFieldContext fieldContext, ExecutionScope scope, int instanceId) {
		return true;
	}
	
	private AuthoringMetadata metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[0]), null, null, null);
	@Override
	public AuthoringMetadata getMetadata()
	{
		return this.metadata;
	}
	
	private ObjectDefinition definition = null;
	@Override
	public ObjectDefinition getDefinition()
	{
		return this.definition;
	}
	
	@Override
	public boolean isNullable() 
	{
		return isNullable;
	}
	
	@Override
	public boolean isEnabled() 
	{
		return true;
	}
	
	private boolean isRequired = false;
	@Override
	public boolean isRequired() 
	{
		return isRequired;
	}
	
	@Override
	public void setDirty(IFieldContext fieldContext, boolean dirty, ExecutionScope scope, int instanceId)
	{
	}

	private boolean isCached = true;	
	private boolean isHidden = false;
	private boolean isInline = false;
	private boolean isLeaf = true;
	private boolean isCalculated = false;
	private boolean isReadOnly = false;
	private boolean isTracked = false;
	private boolean isNullable = false;
	private int elementId = 57;
	private String name = "LineItems";
	
	@Override
	public String getPath()
		{ return "/" + name; }
	
	@Override
	public boolean isCalculated() 
	{
		return isCalculated;
	}
	
	@Override
	public int getKind()
		{ return 0; }
	
	/**
	 * Only the first read builds the collection; later reads return the cached MemberCollection. A
	 * null list is first replaced with an empty one stored back on the invoice, so the collection
	 * is never built over null.
	 */
	@Override
	public Object getValue(IFieldContext context, ExecutionScope scope, int contextIndex) 
	{
		if (!context.hasValue())
		{
			Invoice invoice = (Invoice)context.getContext().getValue();
			if (invoice.LineItems == null)
			{
				invoice.LineItems = new ArrayList<>();
			}
			MemberCollection collection = context.getContext().RuleEngine.getOrCreateCollection((CollectionFieldContext)context, invoice.LineItems, scope, contextIndex);
			// The context counts as the first state only when the collection has none yet; for
			// later enabled states of this leaf rule, registerState calls updateParentChain on
			// each existing member.
			collection.registerState((CollectionFieldContext)context, collection.getFirstState() == null, scope, contextIndex);
			((CollectionFieldContext)context).setValue(collection);
		}
		return context.getValue();
	}

	@Override
	public boolean accepts(IFieldContext context)
	{
		// True only when the invoice already holds a list; getValue would otherwise create one.
		return ((Invoice)context.getContext().getValue()).LineItems != null;
	}

	@Override
	public void setValue(IFieldContext context, Object value, ExecutionScope scope, int contextIndex) 
	{
		throw EngineErrors.unsupportedCollectionFieldSet(context.getName());
	}
	
	@Override
	public void setValueFromObject(IFieldContext context, Object value, ExecutionScope scope, int contextIndex)
	{
		throw EngineErrors.unsupportedCollectionFieldSet(context.getName());
	}
	
	@Override
	public ExecutableNode getParent()
		{ return null; }
	
	@Override
	public IFieldContext createContext(ContextContainer parentState)
	{
		return new CollectionFieldContext(parentState, this);
	}
	
	@Override
	public int getId()
		{ return elementId; }
	
	@Override
	public int getType()
		{ return 14; }
	
	@Override
	public String getName()
		{ return name; }
	
	@Override
	public void execute(ContextContainer state, ExecutionScope scope, int contextIndex)
	{
	}

	/**
	 * Members already hold their resolved containers, so evaluation just returns the stored value.
	 */
	@Override
	public Object evaluate(CollectionMemberContext member, ExecutionScope scope, int instance)
	{
		return member.getValue(scope, instance);
	}
	
	/**
	 * Returning false makes MemberCollection attach each member to its container as a child and
	 * remove it again on removal or clear.
	 */
	@Override
	public boolean isResolved()
	{
		return false;
	}
	
	@Override
	public ContextContainer resolve(RuleEngine engine, Object referenceValue)
	{
		return engine.getOrCreateContainer(LineItemSchema.Instance, referenceValue, true, 3);
	}

	public static ValueRule Instance = new LineItemsElement();
	private LineItemsElement()
	{
	}
}
