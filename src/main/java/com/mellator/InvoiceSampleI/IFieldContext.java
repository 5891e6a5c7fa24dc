package com.mellator.InvoiceSampleI;

/**
 * Per-context access to one field; InvoiceField1Definition uses hasValue and getValue as a
 * cache over the backing Invoice field.
 */
interface IFieldContext
{
    boolean trySetValue(Object v, ExecutionScope s, int f);
    boolean isCached();
    Object getValue(ExecutionScope s, int f);
    boolean isNullable();
    void setEvaluated(Object v, ExecutionScope s, int f);
    ValueRule getRule();
    String getName();
    boolean isTracked();
    boolean isEnabled();
    String getTarget();
    boolean isRequired();
    boolean hasValue();
    boolean isHidden();
    boolean isDerived();
    void setValueFromObject(Object v, ExecutionScope s, int f);
    String getPath();
    void setValue(Object v);
    Object getValue();
    ContextContainer getContext();
    void release(boolean d, ExecutionScope s, int f);
}
