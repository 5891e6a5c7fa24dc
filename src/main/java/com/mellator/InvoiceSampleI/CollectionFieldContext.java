/*
 * Per-field context that pairs one ContextContainer with a rule. It caches the field's value
 * locally and forwards rule questions, evaluation and writes to that rule, passing itself as the
 * target. The rule is stored as a ValueResolver and cast back to ValueRule on each use, so it must
 * implement both. Writes made through setEvaluated or setValueFromObject go to the rule, and the
 * rule in turn calls setValue here. trySetValue and release do nothing.
 */
package com.mellator.InvoiceSampleI;

class CollectionFieldContext implements IFieldContext, ValidationTarget {
    public CollectionFieldContext(ContextContainer context, ValueRule rule) {
        this.context = context;
        // The cast throws ClassCastException unless the rule handed in also implements
        // ValueResolver.
        this.rule = (ValueResolver) rule;
    }

    private Object value;
    private ValueResolver rule;
    private ContextContainer context;

    public Object getValue() {
        return value;
    }

    public String getTarget() {
        // The target label joins the owning element's name and the rule path through
        // DataConverter.concat. Rules pass it to the calculation log.
        return DataConverter.concat(new String[]{context.getElementContext().getName(), this.getPath()});
    }

    public ValueRule getRule() {
        return (ValueRule) rule;
    }

    public String getName() {
        return ((NamedElement) rule).getName();
    }

    public ContextContainer getContext() {
        return context;
    }

    public String getPath() {
        return ((ValueRule) rule).getPath();
    }

    public Object getValue(ExecutionScope scope, int index) {
        return ((ValueRule) rule).getValue(this, scope, index);
    }

    public boolean hasValue() {
        // A cached null counts as no value, so a rule that lazy-loads will read the object again.
        return value != null;
    }

    public boolean isCached() {
        return ((ValueRule) rule).isCached();
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isNullable() {
        return ((ValueRule) rule).isNullable();
    }

    public boolean isEnabled() {
        return ((ValueRule) rule).isEnabled();
    }

    public boolean isRequired() {
        return ((ValueRule) rule).isRequired();
    }

    public boolean isDerived() {
        // A field is derived only when its rule is neither nullable nor cached. For example,
        // LineItemTotalRule has both flags false, so this returns true.
        return !((ValueRule) rule).isNullable() && !((ValueRule) rule).isCached();
    }

    public boolean isTracked() {
        return false;
    }

    public boolean isFiredFor(ExecutionScope scope, int scopeDepth) {
        return ((ValueRule) rule).canEvaluate(this, scope, scopeDepth);
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setActive(boolean isActive, ExecutionScope scope, int scopeDepth) {
        ((ValueRule) rule).setDirty(this, isActive, scope, scopeDepth);
    }

    public void setEvaluated(Object value, ExecutionScope scope, int scopeDepth) {
        ((ValueRule) rule).setValue(this, value, scope, scopeDepth);
    }

    public void setValueFromObject(Object source, ExecutionScope scope, int index) {
        ((ValueRule) rule).setValueFromObject(this, source, scope, index);
    }

    public boolean trySetValue(Object value, ExecutionScope scope, int scopeDepth) {
        return false;
    }

    public void release(boolean raiseNotification, ExecutionScope scope, int scopeDepth) {
    }
}
