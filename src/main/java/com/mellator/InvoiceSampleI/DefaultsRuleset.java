/*
 * Defines the _defaultsRuleset node. Its calculate makes one attempt to set CustId, inside
 * invokeSafely, and its other members only describe it to the engine. The engine reaches calculate
 * through the RuleSetNodeContext that createContext returns, which forwards the same container,
 * scope and target. The value methods keep no state: getValue returns null, and setValue, setDirty
 * and initialize are empty, so setValueFromObject changes nothing.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

/**
 * Ruleset 45 for defaults. Its only rule passes a value parsed from "" for CustId to trySetValue.
 */
class DefaultsRuleset implements NamedElement, ValueRule, RuleGroup
{
  public AuthoringMetadata getMetadata() { return metadata; }
  private AuthoringMetadata metadata = new AuthoringMetadata(null, null, null, null);
  public ObjectDefinition getDefinition() { return owner; }
  private ObjectDefinition owner = null;
  public boolean isCalculated() { return calculated; }
  private boolean indexed = false;
  private boolean searchable = true;
  private boolean required = false;
  private boolean cached = false;
  private boolean calculated = false;
  private boolean inline = false;
  private boolean persisted = true;
  private boolean nullable = false;
  public int getId() { return rulesetId; }
  private int rulesetId = 45;
  public int getType() { return 8; }
  private ArrayList<ParameterMetadata> rules = new ArrayList<ParameterMetadata>();
  public ArrayList<ParameterMetadata> getItems() { return rules; }
  public String getName() { return rulesetName; }
  private String rulesetName = "_defaultsRuleset";
  public int getKind() { return 0; }
  public String getPath() { return "/_defaultsRuleset"; }
 
  /**
   * The constructor is private and calls the empty initialize, so this static field holds the only
   * instance.
   */
  public static ValueRule Instance = new DefaultsRuleset();
  private DefaultsRuleset() { initialize(); }

  /**
   * Unlike AutoRS_Validation, this ruleset writes no log entry before it acts; any logging comes
   * from the field's trySetValue.
   */
  public void calculate(ContextContainer context, ExecutionScope scope, int target) 
  { 
	// The text is parsed to a decimal and then converted to a long before trySetValue is called.
	// The boolean result is not kept, and nothing is assigned here.
	context.RuleEngine.invokeSafely( () -> context.getField(CustIdField.Instance).trySetValue(DataConverter.decimalToLong(DataConverter.stringToDecimalOrNull("")), scope, target));
  }

  public boolean isInline() { return inline; }
  /**
   * This returns false, while AutoRS_Validation returns true; both are fixed and do not depend on
   * the rules list.
   */
  public boolean isEmpty() { return false; }
  public boolean isCached() { return cached; }
  public boolean isNullable() { return nullable; }
  public boolean isEnabled() { return false; }
  public boolean isRequired() { return required; }

  public Object getValue(IFieldContext context, ExecutionScope scope, int target) { return null; }
  public void setDirty(IFieldContext context, boolean isDirty, ExecutionScope scope, int target) { }
  public void initialize() { }
 
  /**
   * The context wraps this instance together with the parent container, and the engine later calls
   * calculate through it.
   */
  public IFieldContext createContext(ContextContainer parent) { return new RuleSetNodeContext(parent, this); }

  public void setValue(IFieldContext context, Object value, ExecutionScope scope, int target) { }
  public boolean canEvaluate(IFieldContext context, ExecutionScope scope, int target) { return true; }
  
  public void setValueFromObject(IFieldContext context, Object value, ExecutionScope scope, int target)
	{
	  // The Boolean conversion result goes to the empty setValue, so nothing is stored.
	  setValue(context, DataConverter.toBooleanOrNull(value), scope, target);
	}
}
