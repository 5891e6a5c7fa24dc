/*
 * Exposes a single ContextContainer through the IFieldContext interface, so a container can be
 * used where a field is expected. Both getValue forms return the wrapped container itself,
 * whatever the scope and index, while getTarget and getName read from it. Writes do not change it:
 * setValue and release do nothing, trySetValue reports success, and setEvaluated and
 * setValueFromObject throw an unsupported-set error naming the target.
 */
package com.mellator.InvoiceSampleI;

class ContainerBinding implements IFieldContext {
    private ContextContainer value;

    public ContainerBinding(ContextContainer v) {
        this.value = v;
    }


    @Override
    public ContextContainer getContext() {
        return null;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public String getTarget() {
        return value.getTarget();
    }

    @Override
    public Object getValue(ExecutionScope scope, int context) {
        return value;
    }

    @Override
    public ValueRule getRule() {
        return null;
    }

    @Override
    public boolean hasValue() {
        return true;
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isNullable() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean isDerived() {
        return false;
    }

    @Override
    public boolean isTracked() {
        return true;
    }

    @Override
    public String getName() {
        // Assumes the container's definition is a NamedElement; any other definition type makes
        // this cast throw ClassCastException.
        var n = (NamedElement) value.getDefinition();
        return n.getName();
    }


    @Override
    public String getPath() {
        return null;
    }

    @Override
    public void setValue(Object value) {
    }

    @Override
    public void release(boolean dirty, ExecutionScope rootScope, int defaultIndex) {

    }

    @Override
    public void setEvaluated(Object value, ExecutionScope scope, int index) {
        throw EngineErrors.unsupportedEntitySet(getTarget());
    }

    @Override
    public void setValueFromObject(Object value, ExecutionScope scope, int index) {
        throw EngineErrors.unsupportedEntitySet(getTarget());
    }

    @Override
    public boolean trySetValue(Object value, ExecutionScope scope, int index) {
        // Reports success even though the value is not stored anywhere.
        return true;
    }
}
