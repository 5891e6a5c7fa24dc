package com.mellator.InvoiceSampleI;

/**
 * FieldContext2 stores its rule as this type, so every rule handed to it must also implement it.
 */
interface ValueResolver {
    ContextContainer resolve(RuleEngine engine, Object userObject);

    Object evaluate(CollectionMember2 invoice, ExecutionScope scope, int index);

    boolean isResolved();
}
