/*
 * Runs the AutoRS_Validation ruleset against one context in two steps, each wrapped in its own
 * invokeSafely call. The first step checks whether CustName is empty; if it is, it asks the
 * engine's message tracker to report CustId as invalid. The second step runs the ValidateLineItem
 * ruleset once for each member of the LineItems collection. Each step logs its path under the
 * element context's name before it acts. The one shared Instance comes from the private
 * constructor; the flag fields and accessors describe the ruleset to the engine, and the value
 * methods store nothing.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

class AutoRSValidationRuleset implements NamedElement, ValueRule, RuleGroup
{
  public AuthoringMetadata getMetadata() { return metadata; }
  private AuthoringMetadata metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[] {}), null, null, null);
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
  private int rulesetId = 63;
  public int getType() { return 17; }
  private ArrayList<ParameterMetadata> rules = new ArrayList<ParameterMetadata>();
  public ArrayList<ParameterMetadata> getItems() { return rules; }
  public String getName() { return rulesetName; }
  private String rulesetName = "AutoRS_Validation";
  public int getKind() { return 3; }
  public String getPath() { return "/AutoRS_Validation"; }
 
  /**
   * The constructor is private, so this is the only instance; it is created when the class is
   * loaded.
   */
  public static ValueRule Instance = new AutoRSValidationRuleset();
  private AutoRSValidationRuleset() { initialize(); }

  public void calculate(ContextContainer context, ExecutionScope scope, int target) 
  {
	// The logged name is the element context's name followed by the ruleset path, so an element
	// named "X" logs "X/AutoRS_Validation".
	RuleLogMessages.logRulesetName(context.RuleEngine.executionLog, DataConverter.concat(context.getElementContext().getName(), ("/AutoRS_Validation")));

	// This is the base scope for processLines: the collection is pushed onto it as
	// "SourceCollection", and each member is pushed on top of that.
	VariableScope variables = new VariableScope(null, null, null);
	context.RuleEngine.invokeSafely( () -> 
      {
	    // This wrapper logs the condition's result as "True" or "False" and returns it unchanged,
	    // so the log entry is written as part of the if test itself.
	    DataConverter.BooleanPredicate logCondition = (final boolean o) -> 
        {
          RuleLogMessages.logRuleEvaluation(context.RuleEngine.executionLog, DataConverter.concat(context.getElementContext().getName(), ("/AutoRS_Validation/IfThen1")), !o ? "False" : "True");
          return o;
        };
	    // CustName is compared with the empty string through equalsNullAsEmpty, and the nested
	    // action runs only when that comparison holds.
	    if (logCondition.invoke(DataConverter.equalsNullAsEmpty((String)context.getField(CustNameField.Instance).getValue(scope, target), "")))
		{
          context.RuleEngine.invokeSafely( () ->
            {
	          RuleLogMessages.logActionMessage(context.RuleEngine.executionLog, DataConverter.concat(context.getElementContext().getName(), ("/AutoRS_Validation/IfThen1/SetFieldInvalid1")));
	          // The message key is the same full action path that was just logged, so each context
	          // reports under its own key.
	          String inId = DataConverter.concat(context.getElementContext().getName(), ("/AutoRS_Validation/IfThen1/SetFieldInvalid1"));
	          // The CustId field context is cast to ValidationTarget so that it can be passed to
	          // reportReason and then marked active.
	          ValidationTarget dest = (ValidationTarget)context.getField(CustIdField.Instance);
	          // The message is keyed by this action's full path. CustId is marked invalid only
	          // when reportReason returns true. CustId is read as a Long to build the text.
	          if (context.RuleEngine.messageTracker.reportReason(inId, dest, DataConverter.concat(("The Customer ID "), DataConverter.longToString((Long)context.getField(CustIdField.Instance).getValue(scope, target)), (" is not valid.")), false)) dest.setActive(true, scope, target);
	        });
		}
	});
	context.RuleEngine.invokeSafely( () ->
      {
        RuleLogMessages.logActionMessage(context.RuleEngine.executionLog, DataConverter.concat(context.getElementContext().getName(), ("/AutoRS_Validation/ProcessLines")));
        DataConverter.RowConsumer processLines = (final VariableScope vars) -> 
          {
            CollectionFieldContext collect = (CollectionFieldContext)context.getField(LineItemsElement.Instance);
            // collect is the field context for LineItems and memberCollection is its current
            // value; the context, not the value, is what goes into the scope.
            MemberCollection memberCollection = (MemberCollection)context.getField(LineItemsElement.Instance).getValue(scope, target);
            VariableScope collectionVariables = vars.push("SourceCollection", collect);
            // count and ModificationId are read once before the loop, so a count of 3 visits
            // members 0, 1 and 2. After each member, the stored id is compared with the live one.
            int count = memberCollection.getCount();
            int ModificationId = memberCollection.ModificationId; 
            int i = 0;
            for (; i < count;)
            {
              // i++ inside getMember advances the loop. Each member is pushed onto
              // collectionVariables rather than onto the previous member's scope, so a member's
              // scope holds only that member under "SourceMember".
              VariableScope memberVariables = collectionVariables.push("SourceMember", (ContextContainer) memberCollection.getMember(i++).getValue(scope, target));        
              DataConverter.ContextSupplier memberRuleSet = () -> 
                {
                  ContextContainer contextObject = ((ContextContainer)memberVariables.lookup("SourceMember"));
                  // If the member value is null, this throws an error naming
                  // AutoRS_ValidateLineItem, before any field of the member is read.
                  if (contextObject == null) throw EngineErrors.fieldAccessInEmptyContainerError("AutoRS_ValidateLineItem", "ContextObject['SourceMember']");
                  return contextObject.getField(ValidateLineItemRuleset.Instance); 
                };         
              final RuleSetNodeContext ruleSetContext = (RuleSetNodeContext)memberRuleSet.invoke();
              // This runs the member's ValidateLineItem ruleset context through the engine, with
              // the same scope and target as this call.
              context.RuleEngine.runWithErrorHandling(ruleSetContext, scope, target);
              // the collection must not change while its members are processed
              if (memberCollection.ModificationId != ModificationId) throw EngineErrors.collectionModifiedError("Execute Member Rule Set");  
            }  
          };
		// The consumer is built and then invoked at once with the base scope from calculate.
		processLines.invoke(variables);
      });
    }

  public boolean isInline() { return inline; }
  public boolean isEmpty() { return true; }
  public boolean isCached() { return cached; }
  public boolean isNullable() { return nullable; }
  public boolean isEnabled() { return false; }
  public boolean isRequired() { return required; }

  public Object getValue(IFieldContext context, ExecutionScope scope, int target) { return null; }
  public void setDirty(IFieldContext context, boolean isDirty, ExecutionScope scope, int target) { }
  public void initialize() { }
 
  /**
   * The engine calls the returned RuleSetNodeContext, which forwards its calculate back to this
   * class's calculate with its parent container.
   */
  public IFieldContext createContext(ContextContainer parent) { return new RuleSetNodeContext(parent, this); }

  public void setValue(IFieldContext context, Object value, ExecutionScope scope, int target) { }

  public boolean canEvaluate(IFieldContext context, ExecutionScope scope, int target) { return true; }
  
  public void setValueFromObject(IFieldContext context, Object value, ExecutionScope scope, int target)
	{
	  // The value is turned into a Boolean or null and passed to setValue, which is empty, so the
	  // call has no effect.
	  setValue(context, DataConverter.toBooleanOrNull(value), scope, target);
	}
}
