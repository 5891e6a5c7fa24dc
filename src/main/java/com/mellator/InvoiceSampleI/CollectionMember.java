/*
 * Wraps one collection member context for SDK callers, reading at the root scope and default index
 * of the member's owning collection. GetField and GetCollection read the member's value as a
 * container, look the name up in its definition and wrap the field context. getValue evaluates the
 * collection's definition against the member. It returns the raw value when the definition is
 * resolved, and otherwise wraps the container in an Entity.
 */
package com.mellator.InvoiceSampleI;

public class CollectionMember
{
	private CollectionMemberContext instance;
	private IFieldContext source;

    public CollectionMember(CollectionMemberContext member)
    {
		// The same member object is kept under both types, so each method can use whichever
		// interface it needs.
		source = member;
	    instance = member;
    }

    public Collection GetCollection(String name)
    {
		ContextContainer container = (ContextContainer)source.getValue(instance.getCollection().RuleEngine.rootScope, instance.getCollection().RuleEngine.defaultIndex);
	    ValueResolver resolver = (ValueResolver)container.getDefinition().getField(name);
		if (resolver == null)
		{
			throw EngineErrors.sdkCollectionNotFound(name);
		}
	    return new Collection((CollectionFieldContext)container.getField((ValueRule)resolver));
    }

    public String GetElementId()
    {
		return ((ContextContainer)instance.getValue(instance.getCollection().RuleEngine.rootScope, instance.getCollection().RuleEngine.defaultIndex)).getTarget();
    }

    public String GetElementType()
    {
		return "CollectionMember";
    }

    public Field GetField(String name)
    {
		ContextContainer container = (ContextContainer)source.getValue(instance.getCollection().RuleEngine.rootScope, instance.getCollection().RuleEngine.defaultIndex);
	    ValueRule rule = container.getDefinition().getField(name);
		if (rule == null)
		{
			throw EngineErrors.sdkFieldNotFound(name);
		}
		IFieldContext field = container.getField(rule);
	    return new Field(field);
    }

    public String GetName()
    {
		return source.getName();
    }

    public Object getValue()
    {
		CollectionMemberContext cm = (CollectionMemberContext)source;
		ValueResolver resolver = cm.getCollection().getDefinition();
		Object v = resolver.evaluate(cm, instance.getCollection().RuleEngine.rootScope, instance.getCollection().RuleEngine.defaultIndex);

		if (resolver.isResolved())
		{
			return v;
		}
		else
		{
			return new Entity((ContextContainer)v);
		}
    }
}
