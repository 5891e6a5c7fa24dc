/*
 * Maps each tracked domain object to its ContextContainer, keyed by the container's getValue().
 * Adding a second container for the same object replaces the first. get returns null for an
 * unknown object, and remove drops an entry by that same key.
 */
package com.mellator.InvoiceSampleI;

import java.util.HashMap;

class ContextRegistry {
    private HashMap<Object, ContextContainer> contexts = new HashMap<Object, ContextContainer>();

    public void add(ContextContainer context) {
        contexts.put(context.getValue(), context);
    }

    public void clear() {
        contexts.clear();
    }

    public Iterable<ContextContainer> getAll() {
        return contexts.values();
    }

    public ContextContainer get(Object userObject) {
        if (contexts.containsKey(userObject)) {
            return contexts.get(userObject);
        }

        return null;
    }

    public void remove(ContextContainer context) {
        contexts.remove(context.getValue());
    }
}
