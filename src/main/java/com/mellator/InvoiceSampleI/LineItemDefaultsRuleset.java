/*
 * Defines one ruleset as a singleton, built through a private constructor and reached through the
 * static Instance. Its only work is calculate, which writes a default into the ProductId and
 * Quantity fields of the given container through trySetValue. Its ValueRule value methods do
 * nothing: getValue yields null, and setValue and setDirty discard their input. createContext
 * wraps the ruleset in a RuleSetNodeContext for a parent container.
 */
package com.mellator.InvoiceSampleI;

/**
 * Defaults ruleset that applies empty-string defaults to ProductId and Quantity on the line.
 */
class LineItemDefaultsRuleset implements NamedElement, ValueRule, RuleGroup
{
  private AuthoringMetadata metadata = new AuthoringMetadata(null, null, null, null);
  public AuthoringMetadata getMetadata() { return this.metadata; }

  /**
   * No owning object definition is set, so getDefinition returns null.
   */
  private ObjectDefinition owner = null;
  public ObjectDefinition getDefinition() { return this.owner; }

  private boolean isIndexed = false;
  private boolean isSearchable = true;
  private boolean isRequired = false;
  private boolean isCached = false;
  private boolean isCalculated = false;
  private boolean isInline = false;
  private boolean isPersisted = true;
  private boolean isNullable = false;

  public boolean isInline() { return this.isInline; }
  public boolean isCalculated() { return this.isCalculated; }
  public boolean isCached() { return this.isCached; }
  public boolean isNullable() { return this.isNullable; }
  /**
   * Reports the ruleset as disabled whatever the flags above hold.
   */
  public boolean isEnabled() { return false; }
  public boolean isRequired() { return this.isRequired; }

  private int rulesetId = 82;
  public int getId() { return this.rulesetId; }

  public int getType() { return 22; }

  private String rulesetName = "_defaultsRuleset";
  public String getName() { return this.rulesetName; }

  public String getPath() { return "/_defaultsRuleset"; }
  public int getKind() { return 0; }
  /**
   * Returns the live rules list, which stays empty because initDefaults adds nothing to it.
   */
  public java.util.ArrayList<ParameterMetadata> getItems() { return this.rules; }

  private java.util.ArrayList<ParameterMetadata> rules = new java.util.ArrayList<>();

  public void initDefaults()
  {

  }

  private LineItemDefaultsRuleset()
  {
      this.initDefaults();
  }

  public IFieldContext createContext(ContextContainer parent)
  {
    return new RuleSetNodeContext(parent, this);
  }

  public void calculate(ContextContainer container, ExecutionScope ctx, int depth)
  {

    // Each default runs in its own invokeSafely call, separate from the other.
    container.RuleEngine.invokeSafely(() ->
    {
           {
                // The empty string goes through decimal and then Long, so the value has the Long
                // type these fields hold.
                container.getField(LineItemProductIdField.Instance).trySetValue(DataConverter.decimalToLong(DataConverter.stringToDecimalOrNull("")), ctx, depth);
           }
    });

    // Quantity gets the same conversion as ProductId, but a failure here is handled apart from the
    // first write.
    container.RuleEngine.invokeSafely(() ->
    {
           {
                container.getField(QuantityField.Instance).trySetValue(DataConverter.decimalToLong(DataConverter.stringToDecimalOrNull("")), ctx, depth);
           }
    });

  }

  public void setValue(IFieldContext context, Object value, ExecutionScope ctx, int depth)
  {
  }

  /**
   * The value is converted to a Boolean or null and handed to setValue, which discards it.
   */
  public void setValueFromObject(IFieldContext context, Object value, ExecutionScope ctx, int depth)
  {
    this.setValue(context, DataConverter.toBooleanOrNull(value), ctx, depth);
  }
  public Object getValue(IFieldContext context, ExecutionScope ctx, int depth) { return null; }
  public boolean canEvaluate(IFieldContext context, ExecutionScope ctx, int depth) { return true; }
  public void setDirty(IFieldContext context, boolean value, ExecutionScope ctx, int depth) { }
  /**
   * Unlike ValidateLineItemRuleset, this ruleset reports itself as not empty.
   */
  public boolean isEmpty() { return false; }

  /**
   * Typed as ValueRule, so callers that need the NamedElement or RuleGroup side must cast.
   */
  public static ValueRule Instance = new LineItemDefaultsRuleset();
}
