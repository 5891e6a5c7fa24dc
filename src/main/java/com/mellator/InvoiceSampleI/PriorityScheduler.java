/*
 * Schedules rules and contexts across priority levels 1 to 6, one PriorityBucket each, with index
 * 0 of the array unused. lowestNonEmptyPriority marks the lowest-numbered level with work; buckets
 * lower it through noteNonEmpty and recompute it through refreshLowestPriority. runPending keeps
 * asking poll for work from that level while it does not exceed maxPriority, and runs each item in
 * a fresh ExecutionScope. Contexts enter through reschedule and owner-less rules through enqueue.
 */
package com.mellator.InvoiceSampleI;

class PriorityScheduler
{
    private RuleEngine owner;
    private PriorityBucket[] buckets;
    private int lastPriority;
    // 6 means that no bucket holds anything
    private int lowestNonEmptyPriority;

    public PriorityScheduler(RuleEngine ruleEngine)
    {
        this.buckets = new PriorityBucket[Math.addExact(6, 1)];
        this.lastPriority = 0;
        this.lowestNonEmptyPriority = 6;
        this.owner = ruleEngine;

        for (int i = 1; i <= 6; i++)
            this.buckets[i] = new PriorityBucket(this, i);
    }

    public void enqueue(SchedulableRule rule)
    {
        // Rules with an owner are ignored; the bucket index rule.getSize() must lie in 1 to 6.
        if (rule.getOwner() == null)
            this.buckets[rule.getSize()].enqueueKeyed(rule);
    }

    public void reschedule(ContextContainer context)
    {
        // The level is stored as the revision. A level of 6 or more leaves bucket membership
        // unchanged, while a lower level inserts or moves the context into the bucket indexed by
        // context.getSize().
        int level = context.getDefinition().getSize(0);
        context.setRevision(level);

        if (level < 6)
        {
            if (context.bucket == null)
                this.buckets[context.getSize()].insertSorted(context);
            else
                this.moveToBucket(context);
        }

        this.lastPriority = level;
    }

    public void runPending(RuleEngine ruleEngine, boolean includeContexts, int maxPriority, int depth)
    {
        SchedulableRule rule = this.poll(includeContexts, maxPriority);

        while (rule != null)
        {
            ExecutionScope scope = new ExecutionScope(this.owner, rule.getSize());
            try
            {
                ruleEngine.runWithErrorHandling(rule, scope, depth);
            }
            catch (RuntimeException e)
            {
                // a handled exception lets the loop go on; one thrown by the handler stops it
                try
                {
                    this.owner.handleException(e, true);
                }
                catch (RuntimeException e2)
                {
                    // Errors coded HaltEngineException end the loop without being recorded; any
                    // other failure from the handler is recorded before returning.
                    if (e2 instanceof EngineException)
                    {
                        EngineException ex = (EngineException)e2;
                        if (!DataConverter.stringEquals(ex.ErrorCode, "HaltEngineException"))
                            this.owner.recordError(ex);
                    }
                    else
                        this.owner.recordError(EngineErrors.unexpectedRuntimeErrorCaused(e2.getMessage(), e2));

                    return;
                }
            }

            rule = this.poll(includeContexts, maxPriority);
        }
    }

    public SchedulableRule poll(boolean includeContexts, int maxPriority)
    {
        // With level 2 the lowest holding work, maxPriority 3 peeks bucket 2 and maxPriority 1
        // returns null; a level of 6 always returns null.
        return this.lowestNonEmptyPriority < 6 && maxPriority >= this.lowestNonEmptyPriority
            ? this.buckets[this.lowestNonEmptyPriority].peek(includeContexts)
            : null;
    }

    public void refreshLowestPriority(int priority)
    {
        // A bucket above the current lowest level emptying cannot change it. Otherwise the scan
        // goes upward from the given level: if level 2 empties and 4 is the next with work, the
        // result is 4, and no work below 6 gives 6.
        if (priority > this.lowestNonEmptyPriority)
            return;

        for (int i = priority; i < 6; i++)
        {
            if (!this.buckets[i].isEmpty())
            {
                this.lowestNonEmptyPriority = i;
                return;
            }
        }

        this.lowestNonEmptyPriority = 6;
    }

    public void noteNonEmpty(int priority)
    {
        if (priority < this.lowestNonEmptyPriority)
            this.lowestNonEmptyPriority = priority;
    }

    public void moveToBucket(ContextContainer context)
    {
        PriorityBucket old = context.bucket;
        // old must be non-null; reschedule only calls this when context.bucket is set.
        PriorityBucket newBucket = this.buckets[context.getSize()];

        // Remove first: insertSorted sets bucket and removeItem clears it.
        old.removeItem(context);
        newBucket.insertSorted(context);
    }
}
