package com.mellator.InvoiceSampleI;

/**
 * Per-context access to one field; InvoiceField1Definition uses hasValue and getValue as a
 * cache over the backing Invoice field.
 */
interface IFieldContext
{
    boolean trySetValue(Object value, ExecutionScope scope, int index);
    boolean isCached();
    Object getValue(ExecutionScope scope, int index);
    boolean isNullable();
    void setEvaluated(Object value, ExecutionScope scope, int index);
    ValueRule getRule();
    String getName();
    boolean isTracked();
    boolean isEnabled();
    String getTarget();
    boolean isRequired();
    boolean hasValue();
    boolean isHidden();
    boolean isDerived();
    void setValueFromObject(Object value, ExecutionScope scope, int index);
    String getPath();
    void setValue(Object value);
    Object getValue();
    ContextContainer getContext();
    void release(boolean dirty, ExecutionScope scope, int index);
}
