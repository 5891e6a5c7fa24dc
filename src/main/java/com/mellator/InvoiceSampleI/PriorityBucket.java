/*
 * Holds the work of one scheduler priority level in two lists: contexts ordered by their own
 * priority, and rule queues ordered by a type key. The bucket tells its PriorityScheduler through
 * noteNonEmpty when it gains work and through refreshLowestPriority when it becomes empty, which
 * keeps the scheduler's lowest non-empty level current. peek serves contexts ahead of keyed rules
 * when includeContexts is set.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

class PriorityBucket
{
    private PriorityScheduler scheduler;
    private ArrayList<ContextContainer> items = new ArrayList<>();
    private ArrayList<RuleQueue> keyedGroups = new ArrayList<>();
    int priority;

    public PriorityBucket(PriorityScheduler scheduler, int priority)
    {
        this.scheduler = scheduler;
        this.priority = priority;
    }

    public void insertSorted(ContextContainer context)
    {
        // Scans from the end and inserts right after the last item with strictly lower priority,
        // so a newcomer goes ahead of equal ones: priorities [1,3,3] plus a 3 puts the new item at
        // index 1.
        for (int i = Math.subtractExact(this.items.size(), 1); i >= 0; i--)
        {
            if (this.items.get(i).getPriority() < context.getPriority())
            {
                this.items.add(Math.addExact(i, 1), context);
                context.bucket = this;
                return;
            }
        }

        this.items.add(0, context);
        context.bucket = this;

        // Only reached when no item had lower priority; the scheduler is told only when this made
        // an empty bucket non-empty.
        if (this.items.size() == 1 && this.keyedGroups.size() == 0)
            this.scheduler.noteNonEmpty(this.priority);
    }

    public void enqueueKeyed(SchedulableRule rule)
    {
        RuleQueue sub = null;

        for (int i = 0; i < this.keyedGroups.size(); i++)
        {
            if (this.keyedGroups.get(i).priority == rule.getType())
            {
                sub = this.keyedGroups.get(i);
                break;
            }
        }

        // A new queue goes before the first one with a larger key, or at the end: keys [2,5] with
        // 3 give [2,3,5], while with 7 the size stays 2 and it is appended.
        if (sub == null)
        {
            sub = new RuleQueue(this, rule.getType());
            int size = this.keyedGroups.size();

            for (int i = 0; i < size; i++)
            {
                if (rule.getType() < this.keyedGroups.get(i).priority)
                {
                    this.keyedGroups.add(i, sub);
                    break;
                }
            }

            if (this.keyedGroups.size() == size)
                this.keyedGroups.add(sub);

            // noteNonEmpty only ever lowers the scheduler's level, so calling it when the bucket
            // already had queues changes nothing.
            if (this.items.size() == 0)
                this.scheduler.noteNonEmpty(this.priority);
        }

        sub.enqueue(rule);
    }

    public SchedulableRule peek(boolean includeContexts)
    {
        // A context is returned without being removed, while the keyed path calls dequeue on the
        // first queue.
        if (this.items.size() > 0 && includeContexts)
            return this.items.get(0);

        return this.keyedGroups.size() == 0 ? null : this.keyedGroups.get(0).dequeue();
    }

    public boolean isEmpty()
    {
        return this.items.size() == 0 && this.keyedGroups.size() == 0;
    }

    public void removeKeyedGroup(RuleQueue queue)
    {
        for (int i = 0; i < this.keyedGroups.size(); i++)
        {
            // Queues are matched by key, not by identity.
            if (this.keyedGroups.get(i).priority == queue.priority)
            {
                this.keyedGroups.remove(i);
                break;
            }
        }

        if (this.isEmpty())
            this.scheduler.refreshLowestPriority(this.priority);
    }

    public void removeItem(ContextContainer context)
    {
        for (int i = 0; i < this.items.size(); i++)
        {
            // Matched by identity; a context not in the list leaves the bucket unchanged.
            if (this.items.get(i) == context)
            {
                this.items.remove(i);
                context.bucket = null;

                if (this.isEmpty())
                    this.scheduler.refreshLowestPriority(this.priority);

                return;
            }
        }
    }
}
