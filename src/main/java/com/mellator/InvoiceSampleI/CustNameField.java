/*
 * Calculates the read-only customer name of an Invoice from the Customer table. Its context is a
 * FieldMemberContext, so the engine can schedule it, and reads go through the scope before
 * returning. execute finds the table rows whose ID equals the invoice's CustID and takes the Name
 * of the first match. setValue then writes that name into both the context and Invoice.CustName,
 * and logs a calculation message only when the name changed. When the context holds no value,
 * reads fall back to Invoice.CustName.
 */
package com.mellator.InvoiceSampleI;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;

class CustNameField implements NamedElement, ValueRule, ExecutableNode {

	private AuthoringMetadata metadata = new AuthoringMetadata(
			CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[] {}), null, null, null);
	private ObjectDefinition parentRuleset = null;

	private boolean readOnly = true;
	private boolean dirty = false;
	private boolean enabled = true;
	private boolean required = false;
	private boolean leaf = false;
	private boolean cached = false;
	private boolean calculated = false;
	private boolean inline = false;
	private boolean tracked = false;
	private boolean nullable = false;
	private int id = 49;
	private String name = "CustName";

	/**
	 * Sole instance; InvoiceRuleset registers it under "CustName" and schedules its context in
	 * calculate.
	 */
	public static ValueRule Instance = new CustNameField();

	private CustNameField() {
	}

	@Override
	public IFieldContext createContext(ContextContainer parent) {
		// FieldMemberContext implements SchedulableRule, and its calculate calls back into execute
		// below.
		return new FieldMemberContext(parent, this);
	}

	@Override
	public void execute(ContextContainer node, final ExecutionScope scope, final int token) {
		// Looks up the customer row whose ID matches CustID and takes its name
		setValue(node.getField(this),
				DataConverter
						.toStringValue(((DataConverter.ObjectSupplier) () -> {
							RowCollection table = ((TableVersions) CustomerTableDefinition.Instance)
									.resolveTable(node.RuleEngine, (LocalDateTime) null, (LocalDateTime) null)
									.getTable();

							ArrayList<Row> rows = new ArrayList<Row>();
							// Linear scan over every table row. CustID is read through its field
							// context on each pass, and CustIdField keeps the value after the
							// first read.
							for (Row row : table.GetRows()) {
								if (DataConverter.valuesEqual(row.getValue("ID"),
										(Long) node.getField(CustIdField.Instance).getValue(scope, token))) {
									rows.add(row);
								}
							}
							RowCollection coll = new RowCollection(rows);
							// No match yields null. With duplicates, for example rows with IDs 3,
							// 5, 5 and CustID 5, both matches are collected but only the Name of
							// the first in table order is used.
							if (BigDecimal.valueOf(coll.GetCount()).compareTo(BigDecimal.valueOf(0L)) <= 0) {
								return null;
							} else {
								return coll.getRow(0).getValue("Name");
							}
						}).invoke()),
				scope, token);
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
		return 1;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPath() {
		return "/CustName";
	}

	@Override
	public int getKind() {
		return 5;
	}

	@Override
	public Object getValue(IFieldContext field, final ExecutionScope scope, final int token) {
		// For a FieldMemberContext, having a value means non-null, so a null name makes every read
		// fetch Invoice.CustName again.
		if (!field.hasValue()) {
			field.setValue(((Invoice) field.getContext().getValue()).CustName);
		}
		return field.getValue();
	}

	@Override
	public boolean accepts(IFieldContext field) {
		// Reports whether the Invoice already carries a name.
		return ((Invoice) field.getContext().getValue()).CustName != null;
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
		return true;
	}

	@Override
	public void setDirty(IFieldContext field, boolean value, final ExecutionScope scope, final int token) {
	}

	@Override
	public void setValue(IFieldContext field, Object newValue, final ExecutionScope scope, final int token) {
		// Unlike CustIdField there is no preliminary read, so the comparison is against the
		// context alone. Because a null stored value counts as none, writing null is always seen
		// as a change and is logged each time.
		String stringValue = (String) newValue;
		boolean changed = !(field.hasValue()
				&& DataConverter.stringEquals((String) field.getValue(), stringValue));
		if (changed) {
			((Invoice) field.getContext().getValue()).CustName = stringValue;
			field.setValue(stringValue);
			if (changed) {
				// Produces for example Calculation: "<element>/CustName" set to "Alpha", with
				// quotes added here around the name, or <NULL> unquoted.
				RuleLogMessages.logCalculationMessage(field.getContext().RuleEngine.executionLog, field.getTarget(),
						(stringValue == null) ? "<NULL>"
								: DataConverter.concat(new String[] { "\"", stringValue, "\"" }));
			}
		}
	}

	@Override
	public void setValueFromObject(IFieldContext field, Object rawValue, final ExecutionScope scope, final int token) {
		// DataConverter.toStringValue supplies the String that setValue casts to.
		setValue(field, DataConverter.toStringValue(rawValue), scope, token);
	}
}
