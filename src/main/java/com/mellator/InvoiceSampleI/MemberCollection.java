/*
 * Keeps a rule-engine collection field in step with its backing list of raw values. Two parallel
 * lists are kept: values holds the underlying objects and members holds one
 * CollectionMemberContext per entry, wrapping the container the resolver produced for that value;
 * adds, inserts, removals, sorts and clears update both and bump ModificationId. Field contexts
 * that read the collection are recorded through registerState, and the first of them supplies the
 * target named in log messages, so a state must be registered before members are added, inserted
 * or removed. When the resolver is not resolved, members are also attached to and detached from
 * their containers as children.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;
import java.util.Collections;

/** @hidden */
class MemberCollection implements MemberList
{
	public RuleEngine RuleEngine;

	private ValueResolver resolver;
	private ArrayList<Object> values;
	/**
	 * Field contexts in registration order; duplicates are not checked.
	 */
	private ArrayList<CollectionFieldContext> states = new ArrayList<>();
	private ArrayList<CollectionMemberContext> members = new ArrayList<>();

	/**
	 * Incremented by each add, insert, remove, sort and clear, and never reset.
	 */
	public int ModificationId = 0;

	public ValueResolver getDefinition()
	{
		return this.resolver;
	}

	@Override
	public int getCount()
	{
		return members.size();
	}

	@Override
	public CollectionMemberContext getFirst()
	{
		if (members.size() == 0)
		{
			return null;
		}
		else
		{
			return members.get(0);
		}
	}

	public CollectionFieldContext getFirstState()
	{
		return states.size() == 0 ? null : states.get(0);
	}

	@Override
	public CollectionMemberContext getLast()
	{
		if (members.size() == 0)
		{
			return null;
		}
		else
		{
			return members.get(members.size() - 1);
		}
	}

	@Override
	public CollectionMemberContext getMember(int index)
	{
		if (index < 0 || index >= members.size())
		{
			throw EngineErrors.sdkCollectionIndexOutOfBounds(String.valueOf(members.size()));
		}

		return members.get(index);
	}

	@Override
	public ArrayList<CollectionMemberContext> getMembers()
	{
		return members;
	}

	/**
	 * Distinct parent containers of all registered states, in first-seen order; contains compares
	 * with equals in a linear scan.
	 */
	public ArrayList<ContextContainer> getParents()
	{
		ArrayList<ContextContainer> parents = new ArrayList<>();
		for (int i = 0; i < states.size(); i++)
		{
			if (!parents.contains(states.get(i).getContext()))
			{
				parents.add(states.get(i).getContext());
			}
		}
		return parents;
	}

	public ArrayList<Object> getValues()
	{
		return this.values;
	}

	/**
	 * With five members, removing index 2 and calling reindex(2) renumbers the former members 3
	 * and 4 to 2 and 3.
	 */
	public void reindex(int startIndex)
	{
		for (int i = startIndex; i < members.size(); i++)
		{
			members.get(i).setIndex(i);
		}
	}

	/**
	 * A null values list is replaced with a new empty list. Each value is resolved through the
	 * scope's engine and wrapped at its position, and it is attached to the parent container only
	 * when the resolver is not resolved.
	 */
	public MemberCollection(RuleEngine engine, ValueResolver resolver, ContextContainer parent, ArrayList<Object> values, ExecutionScope scope, int contextIndex)
	{
		this.RuleEngine = engine;
		this.resolver = resolver;
		this.values = values == null ? new ArrayList<Object>() : values;

		for (int i = 0; i < this.values.size(); i++)
		{
			ContextContainer member = resolver.resolve(scope.context, this.values.get(i));

			CollectionMemberContext element = new CollectionMemberContext(this, i, member);
			members.add(element);
			if (resolver.isResolved())
			{
				continue;
			}

			member.attachChild(element, parent, scope, contextIndex);
		}
	}

	/**
	 * Resolves a raw value into a container and appends it; values receives the container's value
	 * rather than the argument itself.
	 */
	public CollectionMemberContext addElement(CollectionFieldContext state, Object value, ExecutionScope scope, int contextIndex)
	{
		ContextContainer newContainer = resolver.resolve(scope.context, value);

		CollectionMemberContext element = new CollectionMemberContext(this, members.size(), newContainer);
		ModificationId++;
		members.add(element);
		values.add(newContainer.getValue());

		if (!resolver.isResolved())
		{
			newContainer.attachChild(element, state.getContext(), scope, contextIndex);
		}

		// The logged count is the new size, which is also the one-based position of the added
		// member.
		RuleLogMessages.logAddedMember(RuleEngine.executionLog, String.valueOf(members.size()), states.get(0).getTarget());

		return element;
	}

	public void registerState(CollectionFieldContext state, boolean isFirstState, ExecutionScope scope, int contextIndex)
	{
		states.add(state);
		// A later state of an enabled leaf rule passes the rule on to every existing member
		if (!isFirstState && members.size() != 0 && !resolver.isResolved() && state.isEnabled() && ((ExecutableNode)state.getRule()).isLeaf())
		{
			for (int i = 0; i < members.size(); i++)
			{
				((ContextContainer)members.get(i).getValue(scope, contextIndex)).updateParentChain(state.getRule(), state.getContext(), scope, contextIndex);
			}
			return;
		}
	}

	/**
	 * Appends an already-built container at the end of the list; a resolved collection stores the
	 * container itself in values, while an unresolved one stores its value and attaches the member
	 * as a child.
	 */
	public CollectionMemberContext insertMember(CollectionFieldContext state, ContextContainer value, ExecutionScope scope, int contextIndex)
	{
		CollectionMemberContext element = new CollectionMemberContext(this, members.size(), value);
		ModificationId++;
		members.add(element);

		if (resolver.isResolved())
		{
			values.add(value);
		}
		else
		{
			values.add(value.getValue());
			value.attachChild(element, state.getContext(), scope, contextIndex);
		}

		RuleLogMessages.logAddedMember(RuleEngine.executionLog, String.valueOf(members.size()), states.get(0).getTarget());

		return element;
	}

	/**
	 * Negative and too-large indexes both throw before anything changes.
	 */
	public void removeMember(CollectionFieldContext fieldIn, int index, ExecutionScope scope, int contextIndex)
	{
		if (index < 0)
		{
			throw EngineErrors.sdkCollectionIndexOutOfBounds(String.valueOf(members.size()));
		}
		else if (index >= this.getCount())
		{
			throw EngineErrors.sdkCollectionIndexOutOfBounds(String.valueOf(this.members.size()));
		}

		// Detaching happens before the lists shrink, while the member is still at this index.
		if (!resolver.isResolved())
		{
			CollectionMemberContext element = members.get(index);
			((ContextContainer)element.getValue(scope, contextIndex)).removeChild(element, fieldIn.getContext(), scope, contextIndex);
		}

		ModificationId++;
		members.remove(index);
		values.remove(index);
		reindex(index);

		// Logs the one-based position; addExact throws on overflow instead of wrapping.
		RuleLogMessages.logRemovedMember(RuleEngine.executionLog, String.valueOf(Math.addExact(index, 1)), states.get(0).getTarget());
	}

	public void sortMembers(CollectionFieldContext field, DataConverter.ValueComparator compare, ExecutionScope scope, int contextIndex)
	{
		ModificationId++;

		// Collections.sort is stable, so members the comparator treats as equal keep their order.
		Collections.sort(members, (CollectionMemberContext x, CollectionMemberContext y)->compare.invoke(x, y));
		ArrayList<Object> tempValues = new ArrayList<Object>();
		// Members still carry their pre-sort indexes here, so values is rebuilt from each member's
		// old position: if sorting turns [a,b,c] into [c,a,b], the new values are old entries 2, 0
		// and 1.
		for (int i = 0; i < values.size(); i++)
		{
			tempValues.add(values.get(members.get(i).getIndex()));
		}
		for (int i = 0; i < tempValues.size(); i++)
		{
			values.set(i, tempValues.get(i));
		}
		// Indexes are reset only after values is rebuilt, because the rebuild reads the old ones.
		reindex(0);

		RuleLogMessages.logSortedCollection(scope.context.executionLog, field.getTarget());
	}

	/**
	 * Adds null-valued elements until minCapacity is a valid index: with 2 members and minCapacity
	 * 4, three elements are added, for a size of 5.
	 */
	public void ensureCapacity(CollectionFieldContext state, int minCapacity, ExecutionScope scope, int contextIndex)
	{
		if (minCapacity < 0)
		{
			throw EngineErrors.sdkCollectionIndexOutOfBounds(String.valueOf(this.members.size()));
		}

		while (minCapacity >= this.members.size())
		{
			this.addElement(state, null, scope, contextIndex);
		}
	}

	@Override
	public void forEachMember(DataConverter.ValueConsumer action)
	{
		for(int i = 0; i<members.size(); i++)
		{
			action.invoke(members.get(i));
		}
	}

	/**
	 * Clears the collection: unresolved members are first detached from their containers, each
	 * member's removal is logged with its one-based position, and then the clear itself is logged.
	 */
	public void flushModifications(CollectionFieldContext field, ExecutionScope scope, int contextIndex)
	{
		if (this.resolver.isResolved())
		{
			for (int i = 0; i < this.members.size(); i++)
			{
				CollectionMemberContext member = this.members.get(i);
				
				RuleLogMessages.logRemovedMember(scope.context.executionLog, String.valueOf(Math.addExact(member.getIndex(), 1)), field.getTarget() );

			}
		}
		else
		{
			for (int i = 0; i < this.members.size(); i++)
			{
				CollectionMemberContext member = this.members.get(i);
				

				((ContextContainer)member.getValue(scope, contextIndex)).removeChild( member, field.getContext(), scope, contextIndex);
				RuleLogMessages.logRemovedMember(scope.context.executionLog, String.valueOf(Math.addExact(member.getIndex(), 1)), field.getTarget() );


			}
		}
		
		RuleLogMessages.logClearedCollection(scope.context.executionLog, field.getTarget() );
		this.ModificationId++;
		// The old members list is replaced rather than cleared, while values is cleared in place,
		// so any holder of that list sees it emptied.
		this.members = new ArrayList<>();
		while (this.values.size() > 0)
		{
			this.values.clear();
		}
	}
}
