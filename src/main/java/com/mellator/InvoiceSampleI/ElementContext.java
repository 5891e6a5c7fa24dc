/*
 * Field context for a member whose value is another object's ContextContainer, which links an
 * owning context to a child context. Rule queries and writes go to the ValueRule with this context
 * as the target. parentContext records one owning container, set through addContainer. setChild
 * detaches a child that is replaced or cleared, and release empties the held child.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;
import java.util.Arrays;

class ElementContext implements IFieldContext, ContainerHolder, ValidationTarget {
    public ElementContext(ContextContainer context, ValueRule rule) {
        this.context = context;
        this.rule = rule;
    }

    private ValueRule rule;
    private ContextContainer context;
    private ContextContainer value;
    private ContextContainer parentContext;

    /**
     * Returns true when the held child would change, and detaches the old child with removeChild
     * when it is cleared or replaced. Null over null gives false. Null over A removes A and gives
     * true. B over null gives true. B over A removes A and gives true. A over A gives false. The
     * value field itself changes only through setValue or release.
     */
    public boolean setChild(ContextContainer childContext, ExecutionScope scope, int scopeDepth) {
        boolean result = false;

        ContextContainer oldChildContext = this.value;
        if (childContext == null) {
            if (oldChildContext != null) {
                oldChildContext.removeChild(this, this.context, scope, scopeDepth);
                result = true;
            }
        } else if (oldChildContext == null)
            result = true;
        else {
            result = childContext != oldChildContext;
            if (result)
                oldChildContext.removeChild(this, this.context, scope, scopeDepth);
        }
        return result;
    }

    public Object getValue() {
        return value;
    }

    public ContextContainer getFirstContainer() {
        return parentContext;
    }

    public String getTarget() {
        return DataConverter.concat(new String[]{context.getElementContext().getName(), this.getPath()});
    }

    public ValueRule getRule() {
        return rule;
    }

    public String getName() {
        return ((NamedElement) rule).getName();
    }

    public ContextContainer getContext() {
        return this.context;
    }

    public ArrayList<ContextContainer> getContainers() {
        // Each call builds a fresh one-element list holding the owning context, so changing the
        // list leaves this context untouched.
        ContextContainer[] data = new ContextContainer[]{context};
        return new ArrayList<ContextContainer>(Arrays.asList(data));
    }

    public String getPath() {
        return rule.getPath();
    }

    public Object getValue(ExecutionScope scope, int index) {
        return rule.getValue(this, scope, index);
    }

    public boolean hasValue() {
        return value != null;
    }

    public boolean isCached() {
        return rule.isCached();
    }

    public boolean isHidden() {
        // The field is hidden only when its rule is nullable and not inline.
        return rule.isNullable() && this.rule.isInline() == false;
    }

    public boolean isNullable() {
        return rule.isNullable();
    }

    public boolean isEnabled() {
        return rule.isEnabled();
    }

    public boolean isRequired() {
        return rule.isRequired();
    }

    public boolean isDerived() {
        return !rule.isNullable() && !rule.isCached();
    }

    public boolean isTracked() {
        return false;
    }

    public boolean isFiredFor(ExecutionScope scope, int scopeDepth) {
        return rule.canEvaluate(this, scope, scopeDepth);
    }

    public void setValue(Object value) {
        // Throws ClassCastException for any non-null value that is not a ContextContainer.
        this.value = (ContextContainer) value;
    }

    public void addContainer(ContextContainer owner) {
        // Replaces rather than appends, so only the last owner is kept and getFirstContainer
        // returns it.
        parentContext = owner;
    }

    public void setActive(boolean isActive, ExecutionScope scope, int scopeDepth) {
        rule.setDirty(this, isActive, scope, scopeDepth);
    }

    public void setEvaluated(Object value, ExecutionScope scope, int scopeDepth) {
        rule.setValue(this, value, scope, scopeDepth);
    }

    public void setValueFromObject(Object source, ExecutionScope scope, int index) {
        this.rule.setValueFromObject(this, source, scope, index);
    }

    public boolean trySetValue(Object value, ExecutionScope scope, int scopeDepth) {
        return false;
    }

    public void release(boolean raiseNotification, ExecutionScope scope, int scopeDepth) {
        // The detach must run before value is cleared, because setChild reads the old child from
        // value.
        if (!raiseNotification)
            setChild((ContextContainer) null, scope, scopeDepth);
        value = null;
    }
}
