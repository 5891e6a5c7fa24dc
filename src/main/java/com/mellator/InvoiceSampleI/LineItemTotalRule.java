/*
 * Computes a line item's total as quantity times unit price and keeps the result both in the field
 * context and in LineItem.LineItemTotal. execute reads the Quantity and UnitPrice fields from the
 * same ContextContainer, multiplies them and passes the product to setValue. setValue writes and
 * logs only when the value changes. getValue loads the stored total into the context on first
 * read. setValueFromObject converts any input to BigDecimal and then takes the same setValue path.
 */
package com.mellator.InvoiceSampleI;

import java.math.BigDecimal;
import java.math.MathContext;

class LineItemTotalRule implements NamedElement, ValueRule, ExecutableNode {
    private AuthoringMetadata metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[0]),
            null, null, null);
    private ObjectDefinition definition = null;
    private boolean isHidden = true;
    private boolean isDirty = false;
    private boolean isEnabled = true;
    private boolean isRequired = false;
    private boolean isLeaf = false;
    private boolean isCached = false;
    private boolean isCalculated = false;
    private boolean isInline = false;
    private boolean isTracked = false;
    private boolean isNullable = false;
    private int elementId = 93;
    private String name = "LineItemTotal";
    private LineItemTotalRule() {
    }

    public IFieldContext createContext(ContextContainer myContext) {
        return new FieldMemberContext(myContext, this);
    }

    public void execute(ContextContainer myContext, ExecutionScope scope, int index) {
        // Quantity is stored as a Long and converted to BigDecimal, so the product keeps the unit
        // price's decimal places.
        BigDecimal vQuantity = DataConverter.longToDecimal((Long) myContext.getField(QuantityField.Instance).getValue(scope, index));
        BigDecimal vUnitPrice = DataConverter.decimalOrZero((BigDecimal) myContext.getField(UnitPriceField.Instance).getValue(scope, index));
        // DECIMAL128 keeps 34 significant digits. For example, quantity 3 times unit price 2.50
        // gives 7.50.
        BigDecimal vLineItemTotal = vQuantity.multiply(vUnitPrice, MathContext.DECIMAL128);

        // Going through setValue means an unchanged total neither rewrites the LineItem nor logs.
        this.setValue(myContext.getField(this), vLineItemTotal, scope, index);
    }

    public boolean isCalculated() {
        return isCalculated;
    }

    public AuthoringMetadata getMetadata() {
        return this.metadata;
    }

    public ObjectDefinition getDefinition() {
        return definition;
    }

    public ExecutableNode getParent() {
        return null;
    }

    public int getId() {
        return elementId;
    }

    public int getType() {
        return 2;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return "/LineItemTotal";
    }

    public int getKind() {
        return 5;
    }

    public Object getValue(IFieldContext context, ExecutionScope scope, int index) {
        // Lazy load: the first read copies LineItem.LineItemTotal into the context. A null total
        // leaves hasValue false, so the object is read again on the next call.
        if (!context.hasValue()) {
            BigDecimal value = ((LineItem) context.getContext().getValue()).LineItemTotal;
            context.setValue(value);
        }
        return context.getValue();
    }

    public boolean accepts(IFieldContext target) {
        // Accepts only when the underlying LineItem already has a non-null total.
        if (((LineItem) target.getContext().getValue()).LineItemTotal == null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isInline() {
        return isInline;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public boolean isCached() {
        return isCached;
    }

    public boolean isNullable() {
        return isNullable;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public boolean canEvaluate(IFieldContext target, ExecutionScope scope, int scopeDepth) {
        return true;
    }

    public void setDirty(IFieldContext target, boolean isDirty, ExecutionScope scope, int index) {
    }

    public void setValue(IFieldContext target, Object value, ExecutionScope scope, int index) {
        BigDecimal newValue = (BigDecimal) value;
        BigDecimal oldValue = (BigDecimal) target.getValue();

        // A write counts as a change when the context is still empty or decimalsEqual reports a
        // difference. For example, old 7.50 and new 7.50 skips the write, while old 7.50 and new
        // 8.00 updates both the object and the context.
        boolean isChanged = !target.hasValue() || !DataConverter.decimalsEqual(oldValue, newValue);
        if (isChanged) {
            ((LineItem) target.getContext().getValue()).LineItemTotal = newValue;
            target.setValue(newValue);

            // The calculation log gets the target label and the new value, with "<NULL>" written
            // for a null.
            if (isChanged)
                RuleLogMessages.logCalculationMessage(target.getContext().RuleEngine.executionLog, target.getTarget(), newValue == null ? "<NULL>" : newValue.toString());
        }
    }

    public void setValueFromObject(IFieldContext target, Object source, ExecutionScope scope, int index) {
        // Converting first means setValue always receives a BigDecimal-typed value.
        BigDecimal decimalValue = DataConverter.toDecimal(source);
        this.setValue(target, decimalValue, scope, index);
    }

    /**
     * Singleton; LineItemSchema registers it under "LineItemTotal" and runs it last in scope 5.
     */
    public static ValueRule Instance = new LineItemTotalRule();
}
