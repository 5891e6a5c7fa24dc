/*
 * Holds the runtime state of one entity instance: its definition, backing state object, field
 * contexts and child holders. Field contexts are created on first request and cached by the schema
 * field's id. calculate delegates to the definition and then reports a revision to the scheduler.
 * visitFromRoot walks the containers reachable through nullable non-inline fields and cached
 * collections. removeChild, updateReadiness and dispose work together to tear down a container
 * once nothing keeps it, releasing fields and unregistering it from buckets, queues and the
 * context.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;
import java.util.HashMap;

class ContextContainer implements SchedulableRule, ValidationTarget
{
	private NamedItem elementContext = null;
	private ObjectDefinition definition;
	private ContainerBinding attachedState;
	private boolean detached = false;
	private boolean evaluating = false;
	/**
	 * Field contexts keyed by their schema field's id, filled lazily by getField.
	 */
	private HashMap<Integer, IFieldContext> fieldsByIndex = new HashMap<Integer, IFieldContext>();
	private int index;
	/**
	 * Reported through getSize; calculate sets it when the container has a bucket, and setRevision
	 * sets it directly.
	 */
	private int logicalRevision;
	/**
	 * Net count of parent attachments seen by updateParentChain; the implicit parent element is
	 * cleared only when this count returns to zero.
	 */
	private int implicitParentDepth = 0;
	/**
	 * Last sequence seen by updateReadiness; a repeat call with the same sequence returns true
	 * without rechecking children.
	 */
	private int readinessMarker;
	private int procedural;
	private ArrayList<ContainerHolder> children = new ArrayList<ContainerHolder>();
	private Object value;

	// defaultValue is not referenced anywhere in ContextContainer
	private Object defaultValue;

	PriorityBucket bucket = null;
	public ElementContext ImplicitParentContainerElement = null;
	public RuleEngine RuleEngine;

    public ContextContainer(RuleEngine engine, ObjectDefinition definition, Object state, int index, int procedural)
    {
		logicalRevision = 0;
		readinessMarker = 0;
	    this.RuleEngine = engine;
	    this.definition = definition;
	    this.value = state;
	    this.index = index;
	    this.procedural = procedural;
	    this.attachedState = new ContainerBinding(this);
	    this.defaultValue = definition.getDefaultValue();
	    this.definition.linkParent(this);
    }

    public void attachChild(ContainerHolder holder, ContextContainer parent, ExecutionScope scope, int contextIndex)
    {
	    holder.addContainer(createContextContainer(holder, scope, contextIndex));
		this.children.add(holder);
		this.updateParentChain(holder.getRule(), parent, scope, contextIndex);
    }

    public void visitFromRoot(ExecutionScope scope, int contextIndex)
    {
		// The visited list makes a container reached by two paths, or one that refers back to an
		// ancestor, get evaluated only once per walk.
		ArrayList<ContextContainer> visited = new ArrayList<ContextContainer>();
		visitDescendants(this, scope, contextIndex, visited);
    }

    public void visitDescendants(ContextContainer container, ExecutionScope scope, int contextIndex, ArrayList<ContextContainer> visited)
    {
		if (container == null || visited.indexOf(container) > -1)
	    {
		    return;
	    }
		visited.add(container);
		// Each container is evaluated before its fields are read, so child containers are
		// inspected after the parent's evaluation.
		RuleEngine.evaluateContainer(container, contextIndex);
		IFieldContext context;
		for (ValueRule field : container.getDefinition().getFields())
		{
			// The loop stops at the first disabled field instead of skipping it, so the field order
			// decides what gets visited. Cached fields are collections, whose members are visited.
			if (!(field.isEnabled()))
			{
				break;
			}
			if (field.isNullable() && !(field.isInline()))
			{
				context = container.getField(field);
				// A nullable non-inline field refers to another container; a null value ends that
				// branch at the check at the top of the recursion.
				visitDescendants((ContextContainer)context.getValue(scope, contextIndex), scope, contextIndex, visited);
			}
			else
			{
				if (field.isCached())
				{
					context = container.getField(field);
					MemberCollection collection = (MemberCollection)context.getValue(scope, contextIndex);
					int count = collection.getCount();
					for (int c = 0; c < count; c++)
					{
						CollectionMemberContext member = collection.getMember(c);
						visitDescendants((ContextContainer)member.getValue(scope, contextIndex), scope, contextIndex, visited);
					}
				}
			}
		}
    }

    public ContextContainer createContextContainer(ContainerHolder holder, ExecutionScope scope, int contextIndex)
    {
		ValueRule metadata = holder.getRule();
		if (metadata.isEnabled() && ((ExecutableNode)metadata).getParent() != null)
		{
			throw EngineErrors.notImplementedError("StateContainer.CreateContextContainer");
		}
		return null;
    }

    @Override
    public void calculate(ExecutionScope scope, int contextIndex)
    {
	    // Re-entry guard: if a calculation leads back to calculate on this same container, that
	    // inner call returns at once instead of recursing.
	    if (evaluating)
	    {
		    return;
	    }
	    evaluating = true;
	    try
	    {
		    definition.calculate(this, scope, contextIndex);
	    }
	    finally
	    {
		    // Cleared in finally, so an exception from the definition doesn't leave the container
		    // refusing every later calculation.
		    evaluating = false;

			// Without a bucket, no revision is taken and nothing is recorded on the
			// scheduler.
			if (bucket != null)
			{
			    // The revision is the definition's size at the bucket's priority, and getSize
			    // returns it.
			    logicalRevision = definition.getSize(bucket.priority);
			    scope.context.scheduler.moveToBucket(this);
			}
	    }
    }

    public Object getValue()
    {
	    return value;
    }

    public NamedItem getElementContext()
    {
	    if (children.size() == 0)
	    {
		    // With no children a new element instance is built on every call; only containers with
		    // children cache it.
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
	 * Returns true and marks containers detached when this container and all its child containers
	 * can be let go. It returns false if any child's definition is not cached or any child's own
	 * check fails. The marker limits work to once per sequence: with 7 already recorded, a second
	 * call with 7 returns true at once.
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
		    // A container with neither an implicit parent nor children is detached immediately.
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
		return procedural == 1;
	}

	@Override
	public boolean isFiredFor(ExecutionScope scope, int contextIndex)
	{
		return definition.canEvaluate(this, scope, contextIndex);
	}

	public void dispose(boolean base, ExecutionScope scope, int contextIndex)
	{
		// a container without an engine has already been disposed
		if (RuleEngine == null)
	    {
		    return;
	    }
	    // Clearing the engine first makes any dispose that reaches this container again return
	    // early.
	    RuleEngine = null;
		for (IFieldContext baseField : fieldsByIndex.values())
	    {
		    // Required fields keep their state; only the others are released.
		    if (baseField != null && !(baseField.isRequired()))
		    {
			    baseField.release(base, scope, contextIndex);
		    }
		}
	    if (ImplicitParentContainerElement != null)
	    {
		    ImplicitParentContainerElement.setEvaluated(null, scope, contextIndex);
	    }
		// With base true, only fields are released and the implicit parent cleared; children, the
		// bucket, queue owners and the engine entry are left alone.
		if (!(base))
	    {
			for (int i = 0; i < children.size(); i++)
		    {
			    ContainerHolder holder = children.get(i);
				if (holder.getFirstContainer() != null)
				{
					// Children are disposed fully, so teardown recurses through the whole subtree.
					holder.getFirstContainer().dispose(false, scope, contextIndex);
				}
			}
			if (bucket != null)
			{
				bucket.removeItem(this);
			}
			for (IFieldContext baseContext : fieldsByIndex.values())
		    {
				// Only schedulable contexts can sit in a queue.
				if (baseContext instanceof SchedulableRule rule && rule.getOwner() != null)
				{
					rule.getOwner().removeItem(rule);
				}
			}
			scope.context.removeContainer(this);
		}
	}

	public void removeChild(ContainerHolder holder, ContextContainer parent, ExecutionScope scope, int contextIndex)
	{
		// When the parent's definition is abstract, removal is skipped completely: the holder
		// stays in children and nothing is disposed.
		if (parent != null && parent.getDefinition().isAbstract())
	    {
		    return;
	    }
		if (holder.getFirstContainer() != null)
		{
			holder.getFirstContainer().dispose(false, scope, contextIndex);
		}
		// holder must already be in children; for any other holder, remove(indexOf) gets -1 and
		// throws.
		children.remove(children.indexOf(holder));
		updateParentChain(holder.getRule(), null, scope, contextIndex);
		// If the container is already detached, or a readiness check with a fresh sequence finds
		// nothing left, it disposes itself.
		if (detached || updateReadiness(RuleEngine.nextSequence()))
	    {
			dispose(false, scope, contextIndex);
		}
	}

	@Override
	public void setOwner(RuleQueue queue)
	{
		throw EngineErrors.notImplementedError("StateContainer.SetCurrentSubRing");
	}

	public void updateParentChain(ValueRule schemaField, ContextContainer parent, ExecutionScope scope, int contextIndex)
	{
		// Applies only when there is an implicit parent element and the field is an enabled leaf.
		// Example: two attaches raise the depth to 2. The first removal lowers it to 1 and leaves
		// the element set. The second reaches 0 and sets it to null.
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
				ImplicitParentContainerElement.setEvaluated(parent, scope, contextIndex);
			}
		}
	}

	@Override
	public void setActive(boolean isActive, ExecutionScope scope, int contextIndex)
	{
		this.definition.setDirty(this, isActive, scope, contextIndex);
	}

	public void setRevision(int logicalRevision)
	{
		this.logicalRevision = logicalRevision;
	}
}
