package com.mellator.InvoiceSampleI;

import java.time.LocalDateTime;
import java.util.ArrayList;

/* Manages a ruleset runtime engine */
public class RuleSession
{
	public AuthoringMetadata Metadata;
	public TableAccessor DataManager;
	RuleEngine engine;

	public RuleSession(RuleEngine engine)
	{
		this.engine = engine;
		DataManager = engine.tableAccessor;
		Metadata = engine.metadata;
	}

	/* Executes the rules of the session; throws an ExecutionException if the log has errors. */
	public RuleExecutionLog ApplyRules()
	{
		// When the flag is set the caller gets no return value; the log is reached through
		// ExecutionException.getLog.
		engine.executeRules();
		if (engine.executionLog.HasErrors)
		{
			throw new ExecutionException(engine.executionLog);
		}
		return engine.executionLog;
	}

	/* Creates an entity of the given type, optionally backed by the given state object. */
	public Entity CreateEntity(String entityType, Object state)
	{
		ObjectDefinition entity = engine.repository.findEntityType(entityType);
		if (entity == null)
		{
			throw EngineErrors.sdkEntityNotFound(entityType);
		}
		// A state object means building from a prototype. The container is created with the third
		// flag false and then walked from the root; without state the flag is true and no walk
		// happens.
		boolean isFromPrototype = state != null;
		ContextContainer container = engine.getOrCreateContainer(entity, state, !isFromPrototype, 1);
		if (isFromPrototype)
		{
			container.visitFromRoot(engine.rootScope, engine.defaultIndex);
		}
		return new Entity(container);
	}

	/* Instantiates a specific ruleset. You can then set individual values on the returned object and
	execute the ruleset manually by calling Execute on the returned object. */
	public RuleSetExecutor CreateIndependentRuleSet(String ruleSetName)
	{
		// Rule sets are found in the same registry as entity types, and the rule group is that
		// definition's "Rules" field.
		ObjectDefinition entity = engine.repository.findEntityType(ruleSetName);
		if (entity == null)
		{
			throw EngineErrors.sdkRuleSetNotFound(ruleSetName);
		}
		return new RuleSetExecutor(engine.getOrCreateContainer(entity, null, true, 1), (RuleGroup)entity.getField("Rules"));
	}

	/* Executes a rule set and passes the parameters (as an array) to the rule set. */
	public RuleExecutionLog ExecuteIndependentRuleSet(String ruleSetName, Object[] parameters)
	{
		if (DataConverter.isNullOrEmpty(ruleSetName))
		{
			throw EngineErrors.argumentNullError("ruleSetName");
		}
		if (parameters == null)
		{
			// The null error reports the name "args", as Entity.executeRuleSet does.
			throw EngineErrors.argumentNullError("args");
		}

		RuleSetExecutor ruleSet = CreateIndependentRuleSet(ruleSetName);
		try
		{
			return ruleSet.Execute(parameters);
	    }
		finally
	    {
		    // Disposing in finally releases the rule set's container even when Execute throws.
		    ruleSet.getContainer().dispose(false, engine.rootScope, engine.defaultIndex);
		}
	}

	/* Returns a list of all of the notifications that are active. */
	public ArrayList<Notification> GetActiveNotifications()
	{
		return engine.notifications.getNotifications(true);
	}

	/* Returns a list of all of the active validation messages. */
	public ArrayList<MessageGroup> GetActiveValidations()
	{
		return engine.messageTracker.getSummaries(true);
	}

	/* Returns a list of the entities held by the engine. */
	public ArrayList<Entity> GetEntities()
	{
		// Only the containers from getFlaggedContainers are wrapped, in the same order, and each call
		// builds new Entity wrappers.
		ArrayList<ContextContainer> containers = engine.getFlaggedContainers();
		ArrayList<Entity> entities = new ArrayList<Entity>();

		for (int i = 0; i < containers.size(); i++)
		{
			entities.add(new Entity(containers.get(i)));
		}
		return entities;
	}

	/* Resets the session state so that the session can be reused. */
	public void ResetSessionState()
	{
		engine.reset();
	}

	/* Sets the current time used by the engine */
	public void setCurrentTime(LocalDateTime currentTime)
	{
		engine.currentTime = currentTime;
	}
}
