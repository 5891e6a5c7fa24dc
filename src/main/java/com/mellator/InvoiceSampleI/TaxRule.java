/*
 * Computes the invoice tax as the configured tax rate times the subtotal and stores it both in the
 * field context and in Invoice.Tax. execute reads the subtotal field from the same
 * ContextContainer, multiplies it by DateTimeConstants.taxRate and passes the result to setValue.
 * setValue writes and logs only when the value changes. getValue lazily loads Invoice.Tax into the
 * context, and setValueFromObject converts input to BigDecimal before taking the same setValue
 * path.
 */
package com.mellator.InvoiceSampleI;

import java.math.BigDecimal;
import java.math.MathContext;

class TaxRule implements NamedElement, ValueRule, ExecutableNode {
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
    private int elementId = 53;
    private String name = "Tax";
    private TaxRule() {
    }

    public IFieldContext createContext(ContextContainer myContext) {
        return new FieldMemberContext(myContext, this);
    }

    public void execute(ContextContainer myContext, ExecutionScope scope, int index) {
        BigDecimal vSubTotal = DataConverter.decimalOrZero((BigDecimal) myContext.getField(SubTotalElement.Instance).getValue(scope, index));
        BigDecimal vTaxRate = DateTimeConstants.taxRate;
        // Under DECIMAL128, a rate of 0.08 times a subtotal of 100.00 gives 8.0000; the product's
        // scale is the sum of both scales.
        BigDecimal vTax = vTaxRate.multiply(vSubTotal, MathContext.DECIMAL128);

        // Going through setValue skips the write and the log entry when the tax is unchanged.
        this.setValue(myContext.getField(this), vTax, scope, index);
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
        return 4;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return "/Tax";
    }

    public int getKind() {
        return 5;
    }

    public Object getValue(IFieldContext context, ExecutionScope scope, int index) {
        // The first read copies Invoice.Tax into the context. While Invoice.Tax is null the
        // context stays empty, so it is read again on each call.
        if (!context.hasValue()) {
            BigDecimal value = ((Invoice) context.getContext().getValue()).Tax;
            context.setValue(value);
        }
        return context.getValue();
    }

    public boolean accepts(IFieldContext target) {
        // Accepts only when Invoice.Tax is already non-null.
        if (((Invoice) target.getContext().getValue()).Tax == null) {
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

        // A write counts as a change when the context is empty or decimalsEqual reports a
        // difference. For example, 8.0000 arriving at an empty context is written and logged.
        boolean isChanged = !target.hasValue() || !DataConverter.decimalsEqual(oldValue, newValue);
        if (isChanged) {
            ((Invoice) target.getContext().getValue()).Tax = newValue;
            target.setValue(newValue);

            // The log entry carries the target label and the new value, with "<NULL>" for a null.
            if (isChanged)
                RuleLogMessages.logCalculationMessage(target.getContext().RuleEngine.executionLog, target.getTarget(), newValue == null ? "<NULL>" : newValue.toString());
        }
    }

    public void setValueFromObject(IFieldContext target, Object source, ExecutionScope scope, int index) {
        BigDecimal decimalValue = DataConverter.toDecimal(source);
        this.setValue(target, decimalValue, scope, index);
    }

    /**
     * Shared singleton; TotalRule reads the tax through myContext.getField(TaxRule.Instance).
     */
    public static ValueRule Instance = new TaxRule();
}
