package com.mellator.InvoiceSampleI;

/**
 * CollectionFieldContext stores its rule as this type, so every rule handed to it must also implement it.
 */
interface ValueResolver {
    ContextContainer resolve(RuleEngine engine, Object userObject);

    Object evaluate(CollectionMemberContext invoice, ExecutionScope scope, int index);

    boolean isResolved();
}
