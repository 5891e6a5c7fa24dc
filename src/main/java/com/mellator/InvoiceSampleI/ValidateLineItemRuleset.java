/*
 * Checks one line item and marks its product id invalid when the product name compares equal to
 * the empty string through equalsNullAsEmpty. calculate logs the ruleset path, evaluates and logs
 * the condition, and on True reports a reason to the engine's MessageTracker, keyed by the
 * container's name plus the rule path. The product id target is set active only when reportReason
 * returns true, and each step runs inside invokeSafely. The ruleset holds no value: getValue
 * returns null, setValue ignores its input, isEnabled is false and the rule list stays empty.
 */
package com.mellator.InvoiceSampleI;

class ValidateLineItemRuleset implements NamedElement, ValueRule, RuleGroup
{
  private AuthoringMetadata metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[0]), null, null, null);
  public AuthoringMetadata getMetadata() { return this.metadata; }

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
  public boolean isEnabled() { return false; }
  public boolean isRequired() { return this.isRequired; }

  private int rulesetId = 95;
  public int getId() { return this.rulesetId; }

  public int getType() { return 29; }

  private String rulesetName = "AutoRS_ValidateLineItem";
  public String getName() { return this.rulesetName; }

  public String getPath() { return "/AutoRS_ValidateLineItem"; }
  public int getKind() { return 3; }
  public java.util.ArrayList<ParameterMetadata> getItems() { return this.rules; }

  private java.util.ArrayList<ParameterMetadata> rules = new java.util.ArrayList<>();

  public void initDefaults()
  {

  }

  /**
   * Private, so Instance is the only object.
   */
  private ValidateLineItemRuleset()
  {
      this.initDefaults();
  }

  public IFieldContext createContext(ContextContainer parent)
  {
    return new RuleSetNodeContext(parent, this);
  }

  public void calculate(ContextContainer container, ExecutionScope ctx, int depth)
  {
    // The container's element name prefixes the ruleset path, so log lines identify which element
    // ran it.
    RuleLogMessages.logRulesetName(container.RuleEngine.executionLog, DataConverter.concat(new String[]{container.getElementContext().getName(), "/AutoRS_ValidateLineItem"}));

    container.RuleEngine.invokeSafely(() ->
    {
        // The predicate lambda only logs the condition as True or False and returns it unchanged.
        if (((DataConverter.BooleanPredicate) condition ->
        {
           RuleLogMessages.logRuleEvaluation(container.RuleEngine.executionLog, DataConverter.concat(new String[]{container.getElementContext().getName(), "/AutoRS_ValidateLineItem/IfThen2"}), condition ? "True" : "False");
          return condition;
        }).invoke(DataConverter.equalsNullAsEmpty((String)container.getField(LineItemProductNameField.Instance).getValue(ctx, depth), "")))
        {
            container.RuleEngine.invokeSafely(() ->
            {
                    RuleLogMessages.logActionMessage(container.RuleEngine.executionLog, DataConverter.concat(new String[]{container.getElementContext().getName(), "/AutoRS_ValidateLineItem/IfThen2/SetFieldInvalid2"}));
                    // The id must come out the same on every run for the same container, so that
                    // reportReason updates the existing reason instead of adding another one.
                    String firedById = DataConverter.concat(new String[]{container.getElementContext().getName(), "/AutoRS_ValidateLineItem/IfThen2/SetFieldInvalid2"});
                    // The product id field's context must implement ValidationTarget, or this cast
                    // throws ClassCastException.
                    ValidationTarget target = (ValidationTarget)container.getField(LineItemProductIdField.Instance);
                    // The message embeds the product id, for example "The product id 42 was not
                    // found.". setActive runs only when this is the single active reason on the
                    // target, so a second active reason on the same product id does not activate
                    // it again.
                    if (container.RuleEngine.messageTracker.reportReason(firedById, target, DataConverter.concat(new String[]{"The product id ", DataConverter.longToString((Long)container.getField(LineItemProductIdField.Instance).getValue(ctx, depth)), " was not found."}), false))
                    {
                       target.setActive(true, ctx, depth);
                    }
            });
        }
    });

  }

  public void setValue(IFieldContext context, Object value, ExecutionScope ctx, int depth)
  {
  }

  public void setValueFromObject(IFieldContext context, Object value, ExecutionScope ctx, int depth)
  {
    this.setValue(context, DataConverter.toBooleanOrNull(value), ctx, depth);
  }
  public Object getValue(IFieldContext context, ExecutionScope ctx, int depth) { return null; }
  public boolean canEvaluate(IFieldContext context, ExecutionScope ctx, int depth) { return true; }
  public void setDirty(IFieldContext context, boolean value, ExecutionScope ctx, int depth) { }
  public boolean isEmpty() { return true; }

  public static ValueRule Instance = new ValidateLineItemRuleset();
}
