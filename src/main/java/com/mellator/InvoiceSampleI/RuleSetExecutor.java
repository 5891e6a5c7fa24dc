/*
 * Runs one rule set held by a container as an explicit call. Execute checks the argument count
 * against the rule set's items, writes each argument into the matching field, queues the rule set
 * and runs the engine, then turns any logged runtime error into an ExecutionException.
 * GetParameterValue reads one parameter field back, wrapping nullable parameters in an Entity. The
 * rule set field is resolved once in the constructor, so the container must already provide it at
 * that point.
 */
package com.mellator.InvoiceSampleI;

class RuleSetExecutor {
    private RuleSetNodeContext ruleSet;
    private ContextContainer container;

    public RuleSetExecutor(ContextContainer container, RuleGroup ruleGroup) {
        this.container = container;
        ruleSet = (RuleSetNodeContext) container.getField((ValueRule) ruleGroup);
    }

    public RuleExecutionLog Execute(Object[] args)
    {
        if(args == null)
            throw EngineErrors.argumentNullError("args");

        // A rule group whose isEmpty() is false is rejected as non-explicit, with its name in the
        // error.
        if(!((RuleGroup) ruleSet.getRule()).isEmpty())
            throw EngineErrors.sdkNonExplicitRuleSetError(((NamedElement) ruleSet.getRule()).getName());

        // Example: a rule set with 3 items called with 2 arguments throws a mismatch error
        // reporting 2 and 3.
        if(args.length != ((RuleGroup) ruleSet.getRule()).getItems().size())
            throw EngineErrors.sdkRuleSetParameterCountMismatch(String.valueOf(args.length),
                String.valueOf(((RuleGroup) ruleSet.getRule()).getItems().size()));

        for (int i = 0; i < ((RuleGroup) ruleSet.getRule()).getItems().size(); i++) {
            var node = container.getField((ValueRule) ((RuleGroup) ruleSet.getRule()).getItems().get(i));

            var arg = args[i];

            // Nullable items hold containers. A null argument becomes a newly created, calculated
            // container of the referenced table when the item is a table ref, or null otherwise; a
            // non-null argument must be an Entity.
            if (((ValueRule) ((RuleGroup) ruleSet.getRule()).getItems().get(i)).isNullable()) {
                if (arg == null) {
                    Object value = null;

                    if (((RuleGroup) ruleSet.getRule()).getItems().get(i).isTableRef()) {
                        var entityType = container.RuleEngine.repository.findEntityType(((RuleGroup) ruleSet.getRule()).getItems().get(i).getTableName());

                        value = container.RuleEngine.getOrCreateContainer(entityType, null, true, 1);
                    }
                    node.setValueFromObject(value, container.RuleEngine.rootScope, container.RuleEngine.defaultIndex);
                }
                else
                {
                    // Entity arguments are unwrapped back into their containers for the rule set to process
                    node.setEvaluated(((Entity)args[i]).getContainer(), container.RuleEngine.rootScope, container.RuleEngine.defaultIndex);
                }
            } else
            {
                // Non-nullable items take the argument as given.
                node.setValueFromObject(arg, container.RuleEngine.rootScope, container.RuleEngine.defaultIndex);
            }
        }

        // The rule set is queued before executeRules so that the scheduler run picks it up.
        container.RuleEngine.scheduler.enqueue(ruleSet);

        container.RuleEngine.executeRules();

        // Look for any runtime errors, they might have occurred during the run and should be surfaced back as
        // an exception
        if(container.RuleEngine.executionLog.HasErrors)
            throw new ExecutionException(container.RuleEngine.executionLog);

        // Reached only when no errors were logged; this is the fresh log that executeRules created
        // for this run.
        return container.RuleEngine.executionLog;
    }

    /**
     * ContextContainer container that is holding the rule set definition
     */
    public ContextContainer getContainer() {
        return container;
    }

    /**
     * Full path to the rule set
     */
    public String getName() {
        return container.getElementContext().getName();
    }

    /**
     * Name of the rule set definition
     */
    public String getLabel() {
        return ((NamedElement) container.getDefinition()).getName();
    }

    public Object GetParameterValue(String parameterName)
    {
        // The parameter is found by name on the definition; a name that does not exist throws
        // parameter-not-found.
        var param = (ParameterMetadata)container.getDefinition().getField(parameterName);

        if(param == null)
            throw EngineErrors.sdkRuleSetParameterNotFound(parameterName);

        var field = container.getField((ValueRule) param);
        var val = field.getValue(container.RuleEngine.rootScope, container.RuleEngine.defaultIndex);

        // A null table-ref value is replaced by a newly created and calculated container; any
        // other null value stays null.
        if(val == null)
        {
            if (param.isTableRef())
            {
                var def = container.RuleEngine.repository.findEntityType(param.getTableName());
                val = container.RuleEngine.getOrCreateContainer(def, null, true, 1);
            }
            else //No table ref
            {
                val = null;
            }
        }

        // Nullable parameters are returned wrapped in an Entity around the container, the reverse
        // of Execute, which unwraps Entity arguments for nullable items.
        if (((ValueRule) param).isNullable())
            return new Entity((ContextContainer)val);
        else
            return val;
    }
}
