/*
 * Wraps a context container as an SDK entity, giving named access to its fields, collections and
 * rule sets at the engine's root scope and default index. executeRuleSet checks the name and
 * arguments and writes each argument into the rule set's item fields in order. It then queues the
 * rule set's context on the scheduler, runs the engine and returns the engine's execution log.
 */
package com.mellator.InvoiceSampleI;

public class Entity
{
	private ContextContainer element;
	public AuthoringMetadata Metadata;

    public Entity(ContextContainer container)
    {
        this.element = container;
		// The definition must implement NamedElement for this cast to succeed.
		this.Metadata = ((NamedElement)(element.getDefinition())).getMetadata();
    }

    public RuleExecutionLog executeRuleSet(String ruleSetName, Object[] args)
    {
		if (DataConverter.isNullOrEmpty(ruleSetName))
		{
			throw EngineErrors.argumentNullError("ruleSetName");
		}
		if (args == null)
		{
			throw EngineErrors.argumentNullError("args");
		}

	    RuleGroup ruleSet = (RuleGroup)element.getDefinition().getField(ruleSetName);
		if (ruleSet == null)
		{
			throw EngineErrors.sdkRuleSetNotFound(ruleSetName);
		}
		RuleSetNodeContext context = (RuleSetNodeContext)element.getField((ValueRule)ruleSet);
		if (!ruleSet.isEmpty())
		{
			throw EngineErrors.sdkNonExplicitRuleSetError(((NamedElement)ruleSet).getName());
		}
	    // Arguments map to items by position, so there must be exactly one per item; with two
	    // items and three arguments this throws with "3" and "2".
	    if (args.length != ruleSet.getItems().size())
	    {
		    throw EngineErrors.sdkRuleSetParameterCountMismatch(String.valueOf(args.length), String.valueOf(ruleSet.getItems().size()));
		}

		for (int i = 0; i < ruleSet.getItems().size(); i++)
		{
			IFieldContext field = element.getField((ValueRule)ruleSet.getItems().get(i));
			Object item = args[i];
			// For a nullable item, a non-null argument must be an Entity, and its container is
			// stored. A null argument stores a new container for table-reference items and null
			// for the rest.
			if (((ValueRule)ruleSet.getItems().get(i)).isNullable())
			{
				if (item == null)
				{
					field.setValueFromObject(ruleSet.getItems().get(i).isTableRef() ? element.RuleEngine.getOrCreateContainer(element.RuleEngine.repository.findEntityType(ruleSet.getItems().get(i).getTableName()), null, true, 1) : null, element.RuleEngine.rootScope, element.RuleEngine.defaultIndex);
				}
				else
				{
					field.setEvaluated(((Entity)args[i]).getContainer(), element.RuleEngine.rootScope, element.RuleEngine.defaultIndex);
				}
			}
			else
			{
				field.setValueFromObject(item, element.RuleEngine.rootScope, element.RuleEngine.defaultIndex);
			}
		}

		// queue the rule set on the scheduler, then run the engine
		element.RuleEngine.scheduler.enqueue(context);
		element.RuleEngine.executeRules();
	    // The returned log is the engine's own executionLog field, so it is shared with other runs
	    // on the same engine.
	    return element.RuleEngine.executionLog;
    }

    public Collection GetCollection(String name)
    {
	    ValueResolver resolver = (ValueResolver)element.getDefinition().getField(name);
		if (resolver == null)
		{
			throw EngineErrors.sdkCollectionNotFound(name);
		}
		IFieldContext collection = element.getField((ValueRule)resolver);
	    return new Collection((CollectionFieldContext)collection);
    }

    public String GetElementId()
    {
	    return element.getElementContext().getName();
    }

    public String GetElementType()
    {
		return "Entity";
    }

    public Field GetField(String name)
    {
	    ValueRule rule = element.getDefinition().getField(name);
		if (rule == null)
		{
			throw EngineErrors.sdkFieldNotFound(name);
		}
		IFieldContext field = element.getField(rule);
		return new Field(field);
    }

    public String GetName()
    {
		return ((NamedElement)element.getDefinition()).getName();
    }

	public ContextContainer getContainer()
	{
		return this.element;
	}

	public Object getValue()
	{
		return this.element.getValue();
	}

    public boolean IsValid()
    {
		return element.getDefinition().canEvaluate(element, element.RuleEngine.rootScope, element.RuleEngine.defaultIndex);
    }
}
