/*
 * Wraps a single field context for SDK callers. GetField and GetCollection evaluate the field's
 * rule at the engine's root scope and default index to get a container, then look the name up in
 * that container's definition. For nullable fields, GetValue and SetValue convert between Entity
 * wrappers and containers; other values pass through unchanged.
 */
package com.mellator.InvoiceSampleI;

/* Represents a field that can be accessed manually. */
public class Field
{
	private IFieldContext element;
	public AuthoringMetadata Metadata;

    public Field(IFieldContext field)
    {
        element = field;
		Metadata = ((NamedElement)(element.getRule())).getMetadata();
    }

    public Collection GetCollection(String name)
    {
		ContextContainer container = (ContextContainer)element.getRule().getValue(element, element.getContext().RuleEngine.rootScope, element.getContext().RuleEngine.defaultIndex);
	    ValueResolver resolver = (ValueResolver)container.getDefinition().getField(name);
	    if (resolver == null)
	    {
		    throw EngineErrors.sdkCollectionNotFound(name);
	    }
	    IFieldContext collection = container.getField((ValueRule)resolver);
	    return new Collection((CollectionFieldContext)collection);
    }

	/* The unique id of the element */
    public String GetElementId()
    {
		return element.getTarget();
    }

	/* The element type, for example "Field". */
    public String GetElementType()
    {
		return "Field";
    }

    public Field GetField(String name)
    {
		ContextContainer container = (ContextContainer)element.getRule().getValue(element, element.getContext().RuleEngine.rootScope, element.getContext().RuleEngine.defaultIndex);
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
		return element.getName();
    }

    public Object GetValue()
    {
		Object result = element.getValue(element.getContext().RuleEngine.rootScope, element.getContext().RuleEngine.defaultIndex);
		// A nullable field holds a container, so a non-null result is replaced by an Entity built
		// from the context's own value.
		if (element.isNullable() && result != null)
		{
			result = new Entity(((ContextContainer)element.getValue()));
		}
		return result;
    }

	/* Indicates whether this field is valid in the current execution scope */
	public boolean IsValid()
    {
		// The context must also implement ValidationTarget, or this cast throws.
		ValidationTarget target = (ValidationTarget)element;
		return target.isFiredFor(element.getContext().RuleEngine.rootScope, element.getContext().RuleEngine.defaultIndex);
    }

	/* Sets the value of this field */
	public void SetValue(Object value)
	{
		// For nullable fields the caller passes an Entity, which is unwrapped to its container
		// before the rule stores it; null passes through.
		if (element.getRule().isNullable() && value != null)
		{
			value = ((Entity)value).getContainer();
		}
		element.getRule().setValueFromObject(element, value, element.getContext().RuleEngine.rootScope, element.getContext().RuleEngine.defaultIndex);
	}
}
