/*
 * Binds the CustID value of an Invoice to the rule engine as a Long field. Reads take CustID from
 * the Invoice the first time and keep it in the field context, and writes compare against that
 * kept value. Only on a change do writes push the new value back into the Invoice and log a state
 * change. Evaluation is gated by the CustIdInvalidField flag in the same container, and marking
 * this field dirty writes that flag. One shared instance serves every invoice; per-invoice state
 * lives in the IFieldContext passed to each method.
 */
package com.mellator.InvoiceSampleI;

class CustIdField implements NamedElement, ValueRule, ExecutableNode {

	private AuthoringMetadata metadata = new AuthoringMetadata(
			CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[] {}), null, null, null);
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
	private int id = 43;
	private String name = "CustID";

	/**
	 * Sole instance, because the constructor is private; containers reach this rule through it,
	 * for example getField(CustIdField.Instance).
	 */
	public static ValueRule Instance = new CustIdField();

	private CustIdField() {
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
		return 7;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPath() {
		return "/CustID";
	}

	@Override
	public int getKind() {
		return 0;
	}

	@Override
	public Object getValue(IFieldContext field, final ExecutionScope scope, final int token) {
		// Lazy load: the Invoice member is copied into the context only while the context holds
		// nothing, so later reads return the kept value even if Invoice.CustID is changed
		// directly.
		if (!field.hasValue()) {
			field.setValue(((Invoice) field.getContext().getValue()).CustID);
		}
		return field.getValue();
	}

	@Override
	public boolean accepts(IFieldContext field) {
		// Reports whether the Invoice already carries a CustID. FieldContext.trySetValue writes
		// only when this is false and the context is empty.
		return ((Invoice) field.getContext().getValue()).CustID != null;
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
		// Evaluation is allowed unless the companion CustID__isInvalid flag of the same container
		// reads as true.
		return (!DataConverter.isTrue((Boolean) field.getContext().getField(CustIdInvalidField.Instance)
				.getValue(scope, token)));
	}

	@Override
	public void setDirty(IFieldContext field, boolean value, final ExecutionScope scope, final int token) {
		// Dirty state is not kept on this rule; it is stored as the value of the CustID__isInvalid
		// flag, which canEvaluate reads back.
		field.getContext().getField(CustIdInvalidField.Instance).setEvaluated(value, scope, token);
	}

	@Override
	public void setValue(IFieldContext field, Object newValue, final ExecutionScope scope, final int token) {
		// Forces the lazy load first, so the comparison below sees the Invoice's current CustID
		// rather than an empty context; with Invoice CustID 7 and newValue 7 nothing is written or
		// logged.
		field.getValue(scope, token);
		// A newValue that is not a Long or null throws ClassCastException here; setValueFromObject
		// converts first.
		Long longValue = (Long) newValue;
		boolean changed = !(field.hasValue()
				&& DataConverter.longsEqual((Long) field.getValue(), longValue));
		if (changed) {
			((Invoice) field.getContext().getValue()).CustID = longValue;
			field.setValue(longValue);
			if (changed) {
				// Null is logged as <NULL>, otherwise as the decimal number, for example "9". The
				// message is only added when the log's isUsingDefaults() returns true.
				RuleLogMessages.logStateChanged(field.getContext().RuleEngine.executionLog, field.getTarget(),
						(longValue == null) ? "<NULL>" : String.valueOf(longValue.longValue()));
			}
		}
	}

	@Override
	public void setValueFromObject(IFieldContext field, Object rawValue, final ExecutionScope scope, final int token) {
		// Entry for untyped input: DataConverter.toLong turns it into the Long that setValue casts
		// to.
		setValue(field, DataConverter.toLong(rawValue), scope, token);
	}
}
