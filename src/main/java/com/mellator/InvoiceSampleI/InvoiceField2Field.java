/*
 * Binds the Invoice's Field2 string to the rule engine. getValue loads the string from the Invoice
 * into the field context on first read, and setValue writes a changed value back to both the
 * Invoice and the context, then logs it. The Invoice object is reached each time through
 * context.getContext().getValue(). execute and setDirty do nothing, canEvaluate is always true,
 * and accepts reports whether the Invoice currently holds a non-null Field2.
 */
package com.mellator.InvoiceSampleI;

class InvoiceField2Field implements NamedElement, ValueRule, ExecutableNode
{
  public AuthoringMetadata getMetadata() { return metadata; }
  private AuthoringMetadata metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[] {}), null, null, null);
  public ObjectDefinition getDefinition() { return owner; }
  private ObjectDefinition owner = null;
  public boolean isCalculated() { return calculated; }
  private boolean hasDefault = false;
  private boolean indexed = false;
  private boolean searchable = false;
  private boolean required = false;
  private boolean leaf = false;
  private boolean cached = false;
  private boolean calculated = false;
  private boolean inline = false;
  private boolean persisted = false;
  private boolean nullable = false;
  public int getId() { return elementId; }
  private int elementId = 61;
  public int getType() { return 16; }
  public String getName() { return fieldName; }
  private String fieldName = "Field2";
  public int getKind() { return 0; }
  public String getPath() { return "/Field2"; }
  public ExecutableNode getParent() { return null; }
 
  public static ValueRule Instance = new InvoiceField2Field();
  private InvoiceField2Field() { }

  public void execute(ContextContainer context, ExecutionScope scope, int target)
  {
  }

  public IFieldContext createContext(ContextContainer parent) { return new FieldContext(parent, this); }

  public Object getValue(IFieldContext context, ExecutionScope scope, int target)
  {
    // The value is loaded only when the context has none, so later reads return the context's copy
    // even if Invoice.Field2 has since been changed directly.
    if (!context.hasValue()) context.setValue(((Invoice)context.getContext().getValue()).Field2);
    return context.getValue();
  }

  public boolean isInline() { return inline; }
  public boolean accepts(IFieldContext context) { return ((Invoice)context.getContext().getValue()).Field2 != null; }
  public boolean isLeaf() { return leaf;}  
  public boolean isCached() { return cached; }
  public boolean isNullable() { return nullable; }  
  public boolean isEnabled() { return true; }
  public boolean isRequired() { return required; }

  public boolean canEvaluate(IFieldContext context, ExecutionScope scope, int target) { return true; }  
  public void setDirty(IFieldContext context, boolean isDirty, ExecutionScope scope, int target) { }

	public void setValue(IFieldContext context, Object newValue, ExecutionScope scope, int target)
	{
		// The result is discarded; the call is made for its effect on the context before hasValue
		// is checked below.
		context.getValue(scope, target);
		String typedValue = (String)newValue;

        // If no value is held, the set always counts as a change. With "A" held, setting "A"
        // writes and logs nothing, while setting "B" or null updates both copies.
        boolean isDirty = context.hasValue() ? !DataConverter.stringEquals((String)context.getValue(), typedValue) : true;
		if (isDirty)
		{
			if (!false)
			{
        
			  ((Invoice)context.getContext().getValue()).Field2 = typedValue;
			  context.setValue(typedValue);
			}
			if (isDirty)
			{
				// A null value is logged as "<NULL>"; any other value is logged in double quotes,
				// so B becomes "B" with its quotes.
				RuleLogMessages.logStateChanged(context.getContext().RuleEngine.executionLog, context.getTarget(), typedValue == null ? "<NULL>" : DataConverter.concat(("\""), typedValue, ("\"")));
			}
		}
		return;
	}

  public void setValueFromObject(IFieldContext context, Object value, ExecutionScope scope, int target)
	{
		// The object is converted to a String first, so the cast in setValue receives a String or
		// null.
		setValue(context, DataConverter.toStringValue(value), scope, target);
	}
}
