/*
 * Contract for a parent-linked node that filters field contexts and executes against a container,
 * scope and index.
 */
package com.mellator.InvoiceSampleI;

interface ExecutableNode {
    boolean accepts(IFieldContext node);

    ExecutableNode getParent();

    void execute(ContextContainer container, ExecutionScope scope, int index);

    boolean isLeaf();
}
