/*
 * Wraps a ruleset together with the container it runs in, so that the engine can queue and run it
 * like a field context. calculate forwards to the ruleset's calculate with the stored container.
 * Name, path, type and size are read from the ruleset, and priority comes from the container. The
 * owning RuleQueue is set from outside through setOwner. The node has no value of its own:
 * hasValue is false, getValue() is null, and getValue(scope, target) returns the target path
 * string.
 */
package com.mellator.InvoiceSampleI;

class RuleSetNodeContext implements IFieldContext, SchedulableRule
{
  public RuleQueue getOwner() { return owner; }
  public void setOwner(RuleQueue value) { owner = value; }
  private RuleQueue owner;

  private RuleGroup ruleGroup;
  private ContextContainer context;

  public int getPriority() { return context.getPriority(); }

  public RuleSetNodeContext(ContextContainer context, ValueRule ruleGroup)
  {
    this.context = context;
    // The cast requires the rule to also be a RuleGroup; both rulesets shown implement ValueRule
    // and RuleGroup.
    this.ruleGroup = (RuleGroup) ruleGroup;
  }

  public void calculate(ExecutionScope scope, int target) { ruleGroup.calculate(context, scope, target); }
  public ValueRule getRule() { return (ValueRule) ruleGroup; }
  public String getPath() { return ((ValueRule) ruleGroup).getPath(); }
  /**
   * The target is the element context's name joined to the ruleset path, so "X" and
   * "/AutoRS_Validation" give "X/AutoRS_Validation".
   */
  public String getTarget() { return DataConverter.concat(context.getElementContext().getName(), getPath()); }
  public int getType() { return ((ValueRule) ruleGroup).getType(); }
  public String getName() { return ((NamedElement) ruleGroup).getName(); }
  /**
   * The size is the ruleset's getKind, which is 3 for AutoRS_Validation and 0 for
   * _defaultsRuleset.
   */
  public int getSize() { return ((ValueRule) ruleGroup).getKind(); }
  public ContextContainer getContext() { return context; }

  public Object getValue() { return null; }
  public Object getValue(ExecutionScope scope, int target) { return DataConverter.concat(context.getElementContext().getName(), getPath()); }
  public boolean hasValue() { return false; }
  public boolean isCached() { return false; }
  public boolean isHidden() { return false; }
  public boolean isNullable() { return false;}
  public boolean isEnabled() { return false; }
  public boolean isRequired() { return false; }
  public boolean isDerived() { return true; }
  public boolean isTracked() { return false; }

  public void setValue(Object value) { }
  /**
   * A ruleset cannot be assigned, so both set paths throw. setValue(Object) does nothing and
   * trySetValue is false.
   */
  public void setEvaluated(Object value, ExecutionScope scope, int target) { throw EngineErrors.unsupportedRuleSetSet(); }
  public void setValueFromObject(Object value, ExecutionScope scope, int target) { throw EngineErrors.unsupportedRuleSetSet(); }
  public boolean trySetValue(Object value, ExecutionScope scope, int target) { return false; }
  /**
   * release ignores its arguments and does nothing.
   */
  public void release(final boolean value, ExecutionScope scope, int target) { }
}
