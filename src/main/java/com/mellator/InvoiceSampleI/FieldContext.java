/*
 * Plain per-field holder for a value rule inside a container, used by CustIdField and
 * CustIdInvalidField. It keeps the value together with a separate has-value flag and forwards
 * reads, writes, dirty marking and evaluation gating to its ValueRule. The rule in turn calls back
 * hasValue and setValue on this context. Unlike FieldMemberContext, a stored null still counts as
 * a value, and reads are not routed through the scope.
 */
package com.mellator.InvoiceSampleI;

class FieldContext implements IFieldContext, ValidationTarget {

	private Object value;
	private ValueRule field;
	private ContextContainer engineContext;
	/**
	 * Set only by setValue and never cleared, so after the first setValue, even setValue(null),
	 * the rule's lazy load never runs again.
	 */
	private boolean hasValueSet;

	public FieldContext(ContextContainer engineContext, ValueRule field) {
		this.engineContext = engineContext;
		this.field = field;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public String getTarget() {
		// Element name followed by the rule path, for example "<element>/CustID".
		return DataConverter.concat(new String[] { engineContext.getElementContext().getName(), getPath() });
	}

	@Override
	public ValueRule getRule() {
		return field;
	}

	@Override
	public String getName() {
		return ((NamedElement) field).getName();
	}

	@Override
	public ContextContainer getContext() {
		return engineContext;
	}

	@Override
	public String getPath() {
		return field.getPath();
	}

	@Override
	public Object getValue(final ExecutionScope scope, final int token) {
		// Round trip: the rule's getValue uses hasValue and setValue on this context to load and
		// keep the value.
		return field.getValue(this, scope, token);
	}

	@Override
	public boolean hasValue() {
		return hasValueSet;
	}

	@Override
	public boolean isCached() {
		return field.isCached();
	}

	@Override
	public boolean isHidden() {
		// For CustIdField, with nullable false and inline false, this gives false, while isDerived
		// below gives true.
		return field.isNullable() && !field.isInline();
	}

	@Override
	public boolean isNullable() {
		return field.isNullable();
	}

	@Override
	public boolean isEnabled() {
		return field.isEnabled();
	}

	@Override
	public boolean isRequired() {
		return field.isRequired();
	}

	@Override
	public boolean isDerived() {
		return !field.isNullable() && !field.isCached();
	}

	@Override
	public boolean isTracked() {
		return false;
	}

	@Override
	public boolean isFiredFor(final ExecutionScope scope, final int token) {
		return field.canEvaluate(this, scope, token);
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
		hasValueSet = true;
	}

	@Override
	public void setActive(boolean value, final ExecutionScope scope, final int token) {
		field.setDirty(this, value, scope, token);
	}

	@Override
	public void setEvaluated(Object newValue, final ExecutionScope scope, final int token) {
		field.setValue(this, newValue, scope, token);
	}

	@Override
	public void setValueFromObject(Object newValue, final ExecutionScope scope, final int token) {
		field.setValueFromObject(this, newValue, scope, token);
	}

	@Override
	public boolean trySetValue(Object value, final ExecutionScope scope, final int token) {
		// Writes only when nothing is stored and the rule does not accept: for CustIdField that
		// means Invoice.CustID is null, and then the value goes through the rule's setValue and
		// true is returned.
		if (!hasValue() && !((ExecutableNode) field).accepts(this)) {
			setEvaluated(value, scope, token);
			return true;
		}
		return false;
	}

	@Override
	public void release(boolean value, final ExecutionScope scope, final int token) {
	}
}
