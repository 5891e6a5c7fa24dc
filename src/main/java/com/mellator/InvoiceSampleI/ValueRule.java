/*
 * Contract for a per-field rule. A field context forwards reads, writes, dirty flags and
 * evaluability checks here, passing itself as the target. The implementations shown keep a cached
 * value in the target context, write changes back to the domain object and log them. createContext
 * builds the context that is later passed back as the target.
 */
package com.mellator.InvoiceSampleI;

interface ValueRule {
    boolean isRequired();

    boolean isEnabled();

    boolean isInline();

    boolean isCached();

    ObjectDefinition getDefinition();

    String getPath();

    Object getValue(IFieldContext target, ExecutionScope scope, int index);

    void setDirty(IFieldContext target, boolean isDirty, ExecutionScope scope, int scopeDepth);

    void setValue(IFieldContext target, Object value, ExecutionScope scope, int scopeDepth);

    boolean isNullable();

    boolean isCalculated();

    int getType();

    int getKind();

    IFieldContext createContext(ContextContainer myContext);

    boolean canEvaluate(IFieldContext target, ExecutionScope scope, int scopeDepth);

    void setValueFromObject(IFieldContext target, Object source, ExecutionScope scope, int scopeDepth);
}
