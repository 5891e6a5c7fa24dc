package com.mellator.InvoiceSampleI;

/**
 * Per-context access to one field; InvoiceField1Definition uses hasValue and getCurrentValue as a
 * cache over the backing Invoice field.
 */
interface FieldContext3
{
    boolean canAssign(Object v, ExecutionScope s, int f);
    boolean hasPendingChange();
    Object resolveValue(ExecutionScope s, int f);
    boolean isNullable();
    void applyValue(Object v, ExecutionScope s, int f);
    ValueRule getDefinition();
    String getName();
    boolean isVisible();
    boolean isEnabled();
    String getLabel();
    boolean isRequired();
    boolean hasValue();
    boolean isHidden();
    boolean isReadOnly();
    void setValueFromObject(Object v, ExecutionScope s, int f);
    String getPath();
    void setCurrentValue(Object v);
    Object getCurrentValue();
    ContextContainer getContext();
    void setDirtyFlag(boolean d, ExecutionScope s, int f);
}
