/*
 * Defines the Invoice object type for the engine. Its single shared instance fills a name-to-rule
 * map with nine members and links DefaultsRuleset as its group. It creates a new Invoice for each
 * object and a ScopedNameKey for each element. calculate is called per scope and defers its work
 * through invokeSafely. For scope index 5 it first applies the LineItems results, then runs the
 * CustName, SubTotal, Tax and Total contexts in that fixed order.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

class InvoiceRuleset implements NamedElement, ObjectDefinition {

	private AuthoringMetadata metadata = new AuthoringMetadata(
			CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[] {}), null, null, null);
	private RuleGroup parentRuleset = null;

	private boolean root = false;
	private boolean abstractFlag = false;
	private boolean inline = true;
	private boolean cached = false;
	private int id = 22;
	private String name = "Invoice";

	public static ObjectDefinition Instance = new InvoiceRuleset();

	/**
	 * HashMap iteration order is unspecified, so getFieldNames and getFields do not return fields
	 * in registration order.
	 */
	HashMap<String, ValueRule> fieldMap = new HashMap<String, ValueRule>();

	private InvoiceRuleset() {
		registerFields();
	}

	public void registerFields() {
		fieldMap.put("CustID", CustIdField.Instance);
		fieldMap.put("CustName", CustNameField.Instance);
		fieldMap.put("SubTotal", SubTotalElement.Instance);
		fieldMap.put("Tax", TaxRule.Instance);
		fieldMap.put("Total", TotalRule.Instance);
		fieldMap.put("LineItems", LineItemsElement.Instance);
		fieldMap.put("Field1", InvoiceField1Definition.Instance);
		fieldMap.put("Field2", InvoiceField2Field.Instance);
		fieldMap.put("AutoRS_Validation", AutoRSValidationRuleset.Instance);

		// The group is assigned here, so getGroup returns null only if registerFields has not yet
		// run.
		parentRuleset = (RuleGroup) DefaultsRuleset.Instance;
	}

	@Override
	public void linkParent(ContextContainer node) {
	}

	@Override
	public boolean isCached() {
		return cached;
	}

	@Override
	public Object createInstance() {
		return new Invoice();
	}

	@Override
	public Object getDefaultValue() {
		return null;
	}

	@Override
	public NamedItem createElementInstance(ContextContainer parent) {
		return new ScopedNameKey(parent);
	}

	@Override
	public void calculate(ContextContainer node, final ExecutionScope scope, final int token) {
		// The work is deferred through invokeSafely. Only scope index 5 schedules anything; every
		// other scope does nothing.
		node.RuleEngine.invokeSafely(() -> {
			if (scope.index == 5) {
				// Each cast below requires the container's context for that field to be a
				// SchedulableRule, as the FieldMemberContext created by CustNameField is; any
				// other context type throws ClassCastException.
				node.RuleEngine.applyResults(node, (ValueResolver) LineItemsElement.Instance, scope, token);
				node.RuleEngine.runWithErrorHandling((SchedulableRule) node.getField(CustNameField.Instance), scope, token);
				node.RuleEngine.runWithErrorHandling((SchedulableRule) node.getField(SubTotalElement.Instance), scope, token);
				node.RuleEngine.runWithErrorHandling((SchedulableRule) node.getField(TaxRule.Instance), scope, token);
				node.RuleEngine.runWithErrorHandling((SchedulableRule) node.getField(TotalRule.Instance), scope, token);
			}
		});
	}

	@Override
	public boolean canEvaluate(ContextContainer parent, ExecutionScope scope, int token) {
		return true;
	}

	@Override
	public void setDirty(ContextContainer parent, boolean value, ExecutionScope scope, int token) {
	}

	@Override
	public AuthoringMetadata getMetadata() {
		return metadata;
	}

	@Override
	public RuleGroup getGroup() {
		return parentRuleset;
	}

	@Override
	public ValueRule getField(String name) {
		// An unknown name yields null, as HashMap.get does.
		return fieldMap.get(name);
	}

	@Override
	public Iterable<String> getFieldNames() {
		// A live keySet view of the map, so removing through its iterator also removes the field
		// from the ruleset.
		return fieldMap.keySet();
	}

	@Override
	public Iterable<ValueRule> getFields() {
		return fieldMap.values();
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public ArrayList<ValueRule> getChildren(int kind) {
		// Both branches return a new empty list, so a caller may change the result without
		// affecting other calls.
		if (kind == 5) {
			return new ArrayList<ValueRule>(Arrays.asList(new ValueRule[0]));
		} else {
			return new ArrayList<ValueRule>();
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getSize(int kind) {
		// Kind 0 gives 5 and every other kind gives 6.
		if (kind == 0) {
			return 5;
		} else {
			return 6;
		}
	}

	@Override
	public ExecutableNode getParent() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return root;
	}

	@Override
	public boolean isInline() {
		return inline;
	}

	@Override
	public boolean isAbstract() {
		return abstractFlag;
	}
}
