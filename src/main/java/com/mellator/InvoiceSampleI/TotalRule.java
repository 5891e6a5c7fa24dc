/*
 * Computes the invoice total as subtotal plus tax and stores it both in the field context and in
 * Invoice.Total. execute reads both inputs from the same ContextContainer through their field
 * contexts. Tax must therefore run before Total; otherwise the sum uses whatever the Tax context
 * or Invoice.Tax already holds. setValue writes and logs only when the value changes, and
 * setValueFromObject converts input to BigDecimal first.
 */
package com.mellator.InvoiceSampleI;

import java.math.BigDecimal;
import java.math.MathContext;

class TotalRule implements NamedElement, ValueRule, ExecutableNode {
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
    private int elementId = 55;
    private String name = "Total";
    private TotalRule() {
    }

    public IFieldContext createContext(ContextContainer myContext) {
        return new FieldMemberContext(myContext, this);
    }

    public void execute(ContextContainer myContext, ExecutionScope scope, int index) {
        BigDecimal vSubTotal = DataConverter.decimalOrZero((BigDecimal) myContext.getField(SubTotalElement.Instance).getValue(scope, index));
        BigDecimal vTax = DataConverter.decimalOrZero((BigDecimal) myContext.getField(TaxRule.Instance).getValue(scope, index));
        // Addition takes the larger scale. For example, 100.00 plus 8.0000 gives 108.0000 under
        // DECIMAL128.
        BigDecimal vTotal = vSubTotal.add(vTax, MathContext.DECIMAL128);

        // Routed through setValue, so an unchanged total is neither rewritten nor logged.
        this.setValue(myContext.getField(this), vTotal, scope, index);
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
        return 8;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return "/Total";
    }

    public int getKind() {
        return 5;
    }

    public Object getValue(IFieldContext context, ExecutionScope scope, int index) {
        // The first read copies Invoice.Total into the context. A null total keeps the context
        // empty, so it is read again next time.
        if (!context.hasValue()) {
            BigDecimal value = ((Invoice) context.getContext().getValue()).Total;
            context.setValue(value);
        }
        return context.getValue();
    }

    public boolean accepts(IFieldContext target) {
        // Accepts only when Invoice.Total is already non-null.
        if (((Invoice) target.getContext().getValue()).Total == null) {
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

        // A write counts as a change when the context is empty or decimalsEqual says old and new
        // differ. For example, old 108.0000 and new 108.0000 skips the write.
        boolean isChanged = !target.hasValue() || !DataConverter.decimalsEqual(oldValue, newValue);
        if (isChanged) {
            ((Invoice) target.getContext().getValue()).Total = newValue;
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
     * Shared singleton, reached only through this field because the constructor is private.
     */
    public static ValueRule Instance = new TotalRule();
}
