/*
 * Keeps a per-invoice Boolean flag named CustID__isInvalid, which CustIdField reads in canEvaluate
 * and writes in setDirty. It has no member on the Invoice: reads return only what was stored in
 * the field context, and accepts always answers false. Writes store a new Boolean only when it
 * differs from the stored one, and they log nothing. One shared instance serves every invoice.
 */
package com.mellator.InvoiceSampleI;

class CustIdInvalidField implements NamedElement, ValueRule, ExecutableNode {

	private AuthoringMetadata metadata = new AuthoringMetadata(null, null, null, null);
	private ObjectDefinition parentRuleset = null;

	private boolean readOnly = false;
	private boolean dirty = false;
	private boolean enabled = false;
	private boolean required = false;
	private boolean leaf = false;
	private boolean cached = false;
	private boolean calculated = false;
	private boolean inline = false;
	private boolean tracked = false;
	private boolean nullable = false;
	private int id = 137;
	private String name = "CustID__isInvalid";

	/**
	 * Sole instance, used by CustIdField to find this flag's context in a container.
	 */
	public static ValueRule Instance = new CustIdInvalidField();

	private CustIdInvalidField() {
	}

	@Override
	public IFieldContext createContext(ContextContainer parent) {
		return new FieldContext(parent, this);
	}

	@Override
	public void execute(ContextContainer node, final ExecutionScope scope, final int token) {
	}

	@Override
	public boolean isCalculated() {
		return calculated;
	}

	@Override
	public AuthoringMetadata getMetadata() {
		return metadata;
	}

	@Override
	public ObjectDefinition getDefinition() {
		return parentRuleset;
	}

	@Override
	public ExecutableNode getParent() {
		return null;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPath() {
		return "/CustID__isInvalid";
	}

	@Override
	public int getKind() {
		return 0;
	}

	@Override
	public Object getValue(IFieldContext field, final ExecutionScope scope, final int token) {
		// No lazy load: the value is whatever setValue last stored, and the FieldContext made by
		// createContext starts with null.
		return field.getValue();
	}

	@Override
	public boolean accepts(IFieldContext field) {
		// Always false, so FieldContext.trySetValue writes this flag whenever nothing has been
		// stored yet.
		return false;
	}

	@Override
	public boolean isInline() {
		return inline;
	}

	@Override
	public boolean isLeaf() {
		return leaf;
	}

	@Override
	public boolean isCached() {
		return cached;
	}

	@Override
	public boolean isNullable() {
		return nullable;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isRequired() {
		return required;
	}

	@Override
	public boolean canEvaluate(IFieldContext field, final ExecutionScope scope, final int token) {
		// The flag itself is never blocked from evaluation.
		return true;
	}

	@Override
	public void setDirty(IFieldContext field, boolean value, final ExecutionScope scope, final int token) {
	}

	@Override
	public void setValue(IFieldContext field, Object newValue, final ExecutionScope scope, final int token) {
		// Here this read has no side effect, because getValue only returns the stored value.
		field.getValue(scope, token);
		Boolean booleanValue = (Boolean) newValue;
		// Example: stored true and newValue true gives changed false, so nothing is written. Any
		// value on an empty context is always stored.
		boolean changed = !(field.hasValue()
				&& DataConverter.booleansEqual((Boolean) field.getValue(), booleanValue));
		if (changed) {
			field.setValue(booleanValue);
		}
	}

	@Override
	public void setValueFromObject(IFieldContext field, Object rawValue, final ExecutionScope scope, final int token) {
		// DataConverter.toBooleanOrNull supplies the Boolean-or-null that setValue casts to.
		setValue(field, DataConverter.toBooleanOrNull(rawValue), scope, token);
	}
}
