/*
 * Context for calculated fields that also serves as a schedulable rule. The engine can queue it
 * under a RuleQueue owner, with the priority of its container, and its calculate runs the rule's
 * execute. While the engine is not idle, each read first goes through
 * scope.context.runWithErrorHandling and only then asks the rule for the value. A null stored
 * value counts as no value, and trySetValue always refuses.
 */
package com.mellator.InvoiceSampleI;

class FieldMemberContext implements SchedulableRule, IFieldContext, ValidationTarget {

	/**
	 * Queue that owns this context, assigned only through setOwner and null until then.
	 */
	private RuleQueue ruleCategory;
	private Object value;
	private ValueRule field;
	private ContextContainer engineContext;

	public FieldMemberContext(ContextContainer engineContext, ValueRule field) {
		this.engineContext = engineContext;
		this.field = field;
	}

	@Override
	public void calculate(final ExecutionScope scope, final int token) {
		((ExecutableNode) field).execute(engineContext, scope, token);
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public int getPriority() {
		// Borrowed from the container, so every field context of one container reports the same
		// priority.
		return engineContext.getPriority();
	}

	@Override
	public RuleQueue getOwner() {
		return ruleCategory;
	}

	@Override
	public String getTarget() {
		return DataConverter.concat(new String[] { engineContext.getElementContext().getName(), getPath() });
	}

	@Override
	public ValueRule getRule() {
		return field;
	}

	@Override
	public int getType() {
		return field.getType();
	}

	@Override
	public String getName() {
		return ((NamedElement) field).getName();
	}

	@Override
	public int getSize() {
		// Size is the rule's kind; for CustNameField that is 5.
		return field.getKind();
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
		// Reports the read to the scope's context while the engine is not idle, which calculates the
		// field.
		if (!this.engineContext.RuleEngine.idle) {
			// When the engine is idle this step is skipped and the read returns only what the
			// rule's getValue yields, for CustNameField possibly the lazily loaded
			// Invoice.CustName.
			scope.context.runWithErrorHandling(this, scope, token);
		}
		return field.getValue(this, scope, token);
	}

	@Override
	public boolean hasValue() {
		// There is no separate flag, so a calculated null looks unset and CustNameField's setValue
		// treats every null write as a change.
		return value != null;
	}

	@Override
	public boolean isCached() {
		return field.isCached();
	}

	@Override
	public boolean isHidden() {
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
	}

	@Override
	public void setOwner(RuleQueue ruleCategory) {
		this.ruleCategory = ruleCategory;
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
		// Always refuses, so outside values never reach a calculated field through this path.
		return false;
	}

	@Override
	public void release(boolean value, final ExecutionScope scope, final int token) {
	}
}
