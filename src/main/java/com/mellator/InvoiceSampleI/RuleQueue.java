/*
 * Holds the SchedulableRule entries of one priority bucket in ascending priority order. Each
 * entry's owner points at this queue while it is queued. When dequeue or removeItem leaves the
 * queue empty, the queue asks its PriorityBucket owner to drop it.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

class RuleQueue {
    public RuleQueue(PriorityBucket owner, int priority) {
        this.owner = owner;
        this.priority = priority;
    }

    private PriorityBucket owner;
    private ArrayList<SchedulableRule> items = new ArrayList<SchedulableRule>();
    int priority;

    // Keeps items sorted by priority; an item goes after all items of equal or lower priority.
    public void enqueue(SchedulableRule item) {
        item.setOwner(this);

        boolean foundAt = false;
        // Scanning from the back keeps equal priorities first-in, first-out. For example, adding a
        // 3 to priorities 1,3,3,5 inserts at index 3 and gives 1,3,3,3,5. addExact and
        // subtractExact throw ArithmeticException on int overflow.
        for (int outerIndex = Math.subtractExact(items.size(), 1); outerIndex >= 0; outerIndex--) {
            if (items.get(outerIndex).getPriority() <= item.getPriority()) {
                items.add(Math.addExact(outerIndex, 1), item);
                foundAt = true;
                break;
            }
        }

        if (!foundAt)
            items.add(0, item);

    }

    public SchedulableRule dequeue() {
        // Takes the front entry, which has the lowest priority value. An empty queue throws
        // IndexOutOfBoundsException.
        SchedulableRule item = items.get(0);
        items.remove(0);
        item.setOwner(null);

        if (items.size() == 0)
            owner.removeKeyedGroup(this);

        return item;
    }

    public void removeItem(SchedulableRule rule) {
        // Matches by reference. The owner is cleared and the empty check runs even when the rule
        // was not found.
        for (int i = 0; i < items.size(); i++) {
            if (rule == items.get(i)) {
                items.remove(i);
                break;
            }
        }

        rule.setOwner(null);
        if (items.size() == 0)
            owner.removeKeyedGroup(this);
    }
}
