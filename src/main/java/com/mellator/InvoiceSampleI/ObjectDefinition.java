/*
 * Describes one domain object type to the rule engine. It covers how to create instances and
 * element keys, which field rules the type has by name, its rule group, its parent link and how to
 * calculate it within an execution scope. LineItemSchema implements it as a singleton.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

interface ObjectDefinition {
    Object createInstance();

    NamedItem createElementInstance(ContextContainer context);

    boolean isInline();

    ArrayList<ValueRule> getChildren(int scopeIndex);

    boolean isCached();

    boolean isRoot();

    Object getDefaultValue();

    void setDirty(ContextContainer context, boolean isDirty, ExecutionScope scope, int scopeDepth);

    boolean canEvaluate(ContextContainer target, ExecutionScope scope, int scopeDepth);

    Iterable<String> getFieldNames();

    Iterable<ValueRule> getFields();

    void linkParent(ContextContainer context);

    RuleGroup getGroup();

    ValueRule getField(String name);

    void calculate(ContextContainer context, ExecutionScope scope, int index);

    boolean isAbstract();

    ExecutableNode getParent();

    int getSize(int scopeIndex);
}
