/*
 * Describes the LineItem object type to the rule engine. The shared Instance creates LineItem
 * objects, exposes its field rules by name and runs the line-item calculations on a per-object
 * ContextContainer. The private constructor fills the field map and sets LineItemDefaultsRuleset
 * as the group. Field initializers run before the constructor body, so the map already exists when
 * registerFields runs.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

class LineItemSchema implements NamedElement, ObjectDefinition {
    private AuthoringMetadata metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[0]),
            null, null, null);
    private RuleGroup group = null;
    private boolean isRoot = true;
    private boolean isAbstract = false;
    private boolean isInline = true;
    private boolean isCached = false;
    private int elementId = 25;
    private String name = "LineItem";
    private LineItemSchema() {
        registerFields();
    }

    /**
     * Keyed by field name; getField returns null for any name not registered here.
     */
    HashMap<String, ValueRule> fields = new HashMap<>();

    public void registerFields() {
        fields.put("ProductID", LineItemProductIdField.Instance);
        fields.put("ProductName", LineItemProductNameField.Instance);
        fields.put("Quantity", QuantityField.Instance);
        fields.put("UnitPrice", UnitPriceField.Instance);
        fields.put("LineItemTotal", LineItemTotalRule.Instance);
        fields.put("AutoRS_ValidateLineItem", ValidateLineItemRuleset.Instance);
        // The defaults ruleset is stored as the group rather than as a field, so getFields and
        // getFieldNames do not include it.
        group = (RuleGroup) LineItemDefaultsRuleset.Instance;

    }

    public void linkParent(ContextContainer context) {
        IFieldContext parentField = context.getField((ValueRule) this.getParent());
        // Caches the context's field for the parent-container rule. The cast fails if that field
        // is not an ElementContext.
        context.ImplicitParentContainerElement = (ElementContext) parentField;
    }

    public boolean isCached() {
        return isCached;
    }

    public Object createInstance() {
        return new LineItem();
    }

    public Object getDefaultValue() {
        return null;
    }

    public NamedItem createElementInstance(ContextContainer context) {
        return new ScopedNameKey(context);
    }

    /**
     * Only scope index 5 runs rules, each through runWithErrorHandling inside invokeSafely, in
     * this order: product name, unit price, then line total. The total reads UnitPrice, so
     * UnitPrice must run before it. Any other scope index does nothing.
     */
    public void calculate(ContextContainer context, ExecutionScope scope, int index) {
        context.RuleEngine.invokeSafely(() -> {
            switch (scope.index) {
                case 5:
                    context.RuleEngine.runWithErrorHandling((SchedulableRule) context.getField(LineItemProductNameField.Instance), scope, index);
                    context.RuleEngine.runWithErrorHandling((SchedulableRule) context.getField(UnitPriceField.Instance), scope, index);
                    context.RuleEngine.runWithErrorHandling((SchedulableRule) context.getField(LineItemTotalRule.Instance), scope, index);
                    break;
            }
        });
    }

    public AuthoringMetadata getMetadata() {
        return this.metadata;
    }

    public RuleGroup getGroup() {
        return group;
    }

    public ValueRule getField(String fieldName) {
        return fields.get(fieldName);
    }

    public Iterable<String> getFieldNames() {
        return fields.keySet();
    }

    public Iterable<ValueRule> getFields() {
        return fields.values();
    }

    public int getId() {
        return elementId;
    }

    public ArrayList<ValueRule> getChildren(int scopeIndex) {
        // Both branches return a new empty list, so there are no child rules for any scope index.
        switch (scopeIndex) {
            case 5:
                return new ArrayList<ValueRule>(Arrays.asList(new ValueRule[]{}));
        }
        return new ArrayList<ValueRule>();
    }

    public String getName() {
        return name;
    }

    public int getSize(int scopeIndex) {
        // Scope index 0 gives 5; every other index gives 6.
        switch (scopeIndex) {
            case 0:
                return 5;
        }
        return 6;

    }

    public ExecutableNode getParent() {
        return (ExecutableNode) ParentContainerField.Instance;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public boolean isInline() {
        return isInline;
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    public boolean canEvaluate(ContextContainer context, ExecutionScope scope, int scopeDepth) {
        return true;
    }

    public void setDirty(ContextContainer context, boolean isDirty, ExecutionScope scope, int scopeDepth) {
    }

    /**
     * Shared singleton. The constructor is private, so every lookup goes through this field.
     */
    public static ObjectDefinition Instance = new LineItemSchema();

}
