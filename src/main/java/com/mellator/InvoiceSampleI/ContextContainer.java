package com.mellator.InvoiceSampleI;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runtime instance of an entity definition. It holds the state object, caches field contexts by
 * field id and tracks child holders.
 */
class ContextContainer implements SchedulableRule, ValidationTarget
{
	private NamedItem elementContext = null;
	private ObjectDefinition definition;
	private ContainerBinding attachedState;
	private boolean detached = false;
	private boolean evaluating = false;
	private HashMap<Integer, IFieldContext> fieldsByIndex = new HashMap<Integer, IFieldContext>();
	private int index;
	private int logicalRevision;
	private int implicitParentDepth = 0;
	private int readinessMarker;
	private int procedural;
	private ArrayList<ContainerHolder> children = new ArrayList<ContainerHolder>();
	private Object value;

	// defaultValue is not referenced anywhere in ContextContainer
	private Object defaultValue;

	PriorityBucket parentTracker = null;
	public ElementContext ImplicitParentContainerElement = null;
	public RuleEngine RuleEngine;

    /**
     * A procedural value of 1 makes isDetached true for this container's whole life.
     */
    public ContextContainer(RuleEngine rf, ObjectDefinition definition, Object state, int index, int procedural)
    {
		logicalRevision = 0;
		readinessMarker = 0;
	    this.RuleEngine = rf;
	    this.definition = definition;
	    this.value = state;
	    this.index = index;
	    this.procedural = procedural;
	    this.attachedState = new ContainerBinding(this);
	    this.defaultValue = definition.getDefaultValue();
	    // The definition is linked to this container before the constructor returns.
	    this.definition.linkParent(this);
    }

    public void attachChild(ContainerHolder stateSet, ContextContainer parent, ExecutionScope source, int nestedCreationState)
    {
	    stateSet.addContainer(createContextContainer(stateSet, source, nestedCreationState));
		this.children.add(stateSet);
		this.updateParentChain(stateSet.getRule(), parent, source, nestedCreationState);
    }

    public void visitFromRoot(ExecutionScope source, int nestedCreationState)
    {
		ArrayList<ContextContainer> visited = new ArrayList<ContextContainer>();
		visitDescendants(this, source, nestedCreationState, visited);
    }

    public void visitDescendants(ContextContainer container, ExecutionScope source, int nestedCreationState, ArrayList<ContextContainer> visited)
    {
		// The visited list ends cycles and repeat visits. indexOf is a linear scan, so every check
		// costs more as the list grows.
		if (container == null || visited.indexOf(container) > -1)
	    {
		    return;
	    }
		visited.add(container);
		RuleEngine.evaluateContainer(container, nestedCreationState);
		IFieldContext context;
		for (ValueRule field : container.getDefinition().getFields())
		{
			// The loop stops at the first disabled field instead of skipping it, so the field order
			// decides what gets visited. Cached fields are collections, whose members are visited.
			if (!(field.isEnabled()))
			{
				break;
			}
			// Nullable, non-inline fields are references and are followed. A null value returns at
			// the top of the recursive call.
			if (field.isNullable() && !(field.isInline()))
			{
				context = container.getField(field);
				visitDescendants((ContextContainer)context.getValue(source, nestedCreationState), source, nestedCreationState, visited);
			}
			else
			{
				if (field.isCached())
				{
					context = container.getField(field);
					MemberCollection collection = (MemberCollection)context.getValue(source, nestedCreationState);
					int count = collection.getCount();
					for (int c = 0; c < count; c++)
					{
						CollectionMemberContext member = collection.getMember(c);
						visitDescendants((ContextContainer)member.getValue(source, nestedCreationState), source, nestedCreationState, visited);
					}
				}
			}
		}
    }

    public ContextContainer createContextContainer(ContainerHolder stateSet, ExecutionScope source, int nestedCreationState)
    {
		ValueRule metadata = stateSet.getRule();
		if (metadata.isEnabled() && ((ExecutableNode)metadata).getParent() != null)
		{
			throw EngineErrors.notImplementedError("StateContainer.CreateContextContainer");
		}
		return null;
    }

    @Override
    public void calculate(ExecutionScope source, int nestedCreationState)
    {
	    // The evaluating flag blocks reentry: a nested calculate on this same container returns at
	    // once instead of recursing.
	    if (evaluating)
	    {
		    return;
	    }
	    evaluating = true;
	    try
	    {
		    definition.calculate(this, source, nestedCreationState);
	    }
	    finally
	    {
		    evaluating = false;

			// Without a parent tracker, no revision is taken and nothing is recorded on the
			// tracer.
			if (parentTracker != null)
			{
			    // The revision is the definition's size at the tracker's priority, and getSize
			    // returns it.
			    logicalRevision = definition.getSize(parentTracker.priority);
			    source.context.ruleTracer.moveToBucket(this);
			}
	    }
    }

    public Object getValue()
    {
	    return value;
    }

    public NamedItem getElementContext()
    {
	    // With no children a new element instance is built on every call; it is cached only once
	    // children exist.
	    if (children.size() == 0)
	    {
		    return definition.createElementInstance(this);
	    }
	    if (elementContext == null)
	    {
		    elementContext = definition.createElementInstance(this);
	    }
	    return elementContext;
    }

    public ObjectDefinition getDefinition()
    {
		return this.definition;
    }

    @Override
    public int getPriority()
    {
	    return index;
    }

    @Override
    public RuleQueue getOwner()
    {
		throw EngineErrors.notImplementedError("StateContainer.GetCurrentSubRing");
    }

    public IFieldContext getField(ValueRule schemaField)
    {
		// Contexts are created on first use and cached by field id, so a field always maps to the
		// same context for this container.
		IFieldContext context = fieldsByIndex.get(((NamedElement)schemaField).getId());
		if (context != null)
		{
			return context;
		}
		context = schemaField.createContext(this);
		fieldsByIndex.put(((NamedElement)schemaField).getId(), context);
		return context;
    }

    @Override
    public String getTarget()
    {
		return this.getElementContext().getName();
    }

    @Override
    public ValueRule getRule()
    {
		return null;
    }

    public ContainerHolder getFirstChild()
    {
	    if (children.size() == 0)
	    {
		    throw EngineErrors.stateContainerNoParentError();
	    }
	    return children.get(0);
    }

    @Override
    public int getType()
    {
		return index;
    }

	@Override
	public int getSize()
    {
	    return logicalRevision;
    }

	public ContainerBinding getAttachedState()
    {
	    return attachedState;
    }

	public boolean hasChildren()
    {
	    return children.size() > 0;
    }

	public boolean isActive()
    {
	    return !detached;
    }

	/**
	 * A repeat call with the same sequence returns true without rechecking, which ends cycles
	 * within one pass.
	 */
	public boolean updateReadiness(int sequence)
	{
		if (isDetached())
	    {
		    return false;
	    }
		if (!(detached) && sequence != readinessMarker)
	    {
		    readinessMarker = sequence;
		    // A container with no implicit parent and no children becomes detached at once.
		    if (ImplicitParentContainerElement == null && children.size() == 0)
		    {
			    detached = true;
			    return true;
		    }
			for (int i = 0; i < children.size(); i++)
		    {
				ArrayList<ContextContainer> containers = children.get(i).getContainers();
				for (int s = 0; s < containers.size(); s++)
			    {
					// Any uncached or unready child container returns false and leaves detached
					// unset, though the marker has already moved.
					if (!(containers.get(s).getDefinition().isCached()))
					{
						return false;
					}
					if (!(containers.get(s).updateReadiness(sequence )))
					{
						return false;
					}
				}
			}
			detached = true;
			return true;
		}
		return true;
	}

	public boolean isDetached()
	{
		// This reads the procedural flag given at construction, not the detached field that
		// updateReadiness sets; isActive reads that field.
		return procedural == 1;
	}

	@Override
	public boolean isFiredFor(ExecutionScope source, int nestedCreationState)
	{
		return definition.canEvaluate(this, source, nestedCreationState);
	}

	public void dispose(boolean base, ExecutionScope source, int nestedCreationState)
	{
		// a container without an engine has already been disposed
		if (RuleEngine == null)
	    {
		    return;
	    }
	    // The engine is cleared first, so a nested dispose that reaches this container again
	    // returns early.
	    RuleEngine = null;
		for (IFieldContext baseField : fieldsByIndex.values())
	    {
		    // Required fields are never released here.
		    if (baseField != null && !(baseField.isRequired()))
		    {
			    baseField.release(base, source, nestedCreationState);
		    }
		}
	    if (ImplicitParentContainerElement != null)
	    {
		    ImplicitParentContainerElement.setEvaluated(null, source, nestedCreationState);
	    }
		// With base true, only fields are released and the implicit parent cleared; children, the
		// tracker, queue owners and the engine entry are left alone.
		if (!(base))
	    {
			for (int i = 0; i < children.size(); i++)
		    {
			    ContainerHolder holder = children.get(i);
				if (holder.getFirstContainer() != null)
				{
					holder.getFirstContainer().dispose(false, source, nestedCreationState);
				}
			}
			if (parentTracker != null)
			{
				parentTracker.removeItem(this);
			}
			for (IFieldContext baseContext : fieldsByIndex.values())
		    {
				// Only schedulable contexts can sit in a queue.
				if (baseContext instanceof SchedulableRule rule && rule.getOwner() != null)
				{
					rule.getOwner().removeItem(rule);
				}
			}
			source.context.removeContainer(this);
		}
	}

	public void removeChild(ContainerHolder stateSet, ContextContainer parent, ExecutionScope container, int nestedCreationState)
	{
		// Nothing is removed under an abstract parent.
		if (parent != null && parent.getDefinition().isAbstract())
	    {
		    return;
	    }
		if (stateSet.getFirstContainer() != null)
		{
			stateSet.getFirstContainer().dispose(false, container, nestedCreationState);
		}
		// stateSet must already be in children; for any other holder, remove(indexOf) gets -1 and
		// throws.
		children.remove(children.indexOf(stateSet));
		updateParentChain(stateSet.getRule(), null, container, nestedCreationState);
		// The container disposes itself when it is already detached or when a fresh sequence finds
		// it ready.
		if (detached || updateReadiness(RuleEngine.nextSequence()))
	    {
			dispose(false, container, nestedCreationState);
		}
	}

	@Override
	public void setOwner(RuleQueue queue)
	{
		// Setting the owner always throws, as getOwner does, so containers never enter a RuleQueue
		// through these methods.
		throw EngineErrors.notImplementedError("StateContainer.SetCurrentSubRing");
	}

	/**
	 * For enabled leaf fields, implicitParentDepth counts attaches minus removals. The implicit
	 * parent is set on every attach but cleared only at zero: two attaches then one removal keep
	 * it set, and the second removal clears it.
	 */
	public void updateParentChain(ValueRule schemaField, ContextContainer parent, ExecutionScope source, int nestedCreationState)
	{
		if (ImplicitParentContainerElement != null && schemaField.isEnabled() && ((ExecutableNode)schemaField).isLeaf())
		{
			if (parent == null)
			{
				implicitParentDepth--;
			}
			else
			{
				implicitParentDepth++;
			}
			if (parent != null || implicitParentDepth == 0)
			{
				ImplicitParentContainerElement.setEvaluated(parent, source, nestedCreationState);
			}
		}
	}

	@Override
	public void setActive(boolean isActive, ExecutionScope source, int nestedCreationState)
	{
		this.definition.setDirty(this, isActive, source, nestedCreationState);
	}

	public void setRevision(int logicalRevision)
	{
		this.logicalRevision = logicalRevision;
	}
}
