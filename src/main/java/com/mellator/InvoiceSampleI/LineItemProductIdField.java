/*
 * Binds a line item's ProductID, a Long, to the engine. getValue loads the value from the LineItem
 * on first read, and setValue writes a changed value back to both the LineItem and the context,
 * then logs it. Evaluation is tied to the ProductID__isInvalid field: canEvaluate refuses while
 * that flag is true, and setDirty passes its dirty state to that field's setEvaluated. execute
 * does nothing, and accepts checks whether the LineItem holds a non-null ProductID.
 */
package com.mellator.InvoiceSampleI;

class LineItemProductIdField implements NamedElement, ValueRule, ExecutableNode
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
  private int elementId = 80;
  public int getType() { return 21; }
  public String getName() { return fieldName; }
  private String fieldName = "ProductID";
  public int getKind() { return 0; }
  public String getPath() { return "/ProductID"; }
  public ExecutableNode getParent() { return null; }
 
  public static ValueRule Instance = new LineItemProductIdField();
  private LineItemProductIdField() { }

  public void execute(ContextContainer context, ExecutionScope scope, int target)
  {
  }

  public IFieldContext createContext(ContextContainer parent) { return new FieldContext(parent, this); }

  public Object getValue(IFieldContext context, ExecutionScope scope, int target)
  {
    // The value is cached in the context on first read; a later direct change to
    // LineItem.ProductID is not seen until the context loses its value.
    if (!context.hasValue()) context.setValue(((LineItem)context.getContext().getValue()).ProductID);
    return context.getValue();
  }

  public boolean isInline() { return inline; }
  public boolean accepts(IFieldContext context) { return ((LineItem)context.getContext().getValue()).ProductID != null; }
  public boolean isLeaf() { return leaf;}  
  public boolean isCached() { return cached; }
  public boolean isNullable() { return nullable; }  
  public boolean isEnabled() { return true; }
  public boolean isRequired() { return required; }

  /**
   * This reads the ProductID__isInvalid flag in the same container. When the flag is true, the
   * method returns false and the field is not evaluated; when it is false, the method returns
   * true.
   */
  public boolean canEvaluate(IFieldContext context, ExecutionScope scope, int target) { return !DataConverter.isTrue((Boolean)context.getContext().getField(ProductIdIsInvalidField.Instance).getValue(scope, target));  }  
  /**
   * The dirty state is not kept here. It is handed to the flag field's setEvaluated, which marks
   * that flag rather than this field.
   */
  public void setDirty(IFieldContext context, boolean isDirty, ExecutionScope scope, int target) { context.getContext().getField(ProductIdIsInvalidField.Instance).setEvaluated(isDirty, scope, target); }

	public void setValue(IFieldContext context, Object newValue, ExecutionScope scope, int target)
	{
		context.getValue(scope, target);
		Long typedValue = (Long)newValue;

        // Values are compared with longsEqual: 42 against 42 counts as unchanged and skips the
        // write, while 42 against 7, or any value when none is held, counts as changed.
        boolean isDirty = context.hasValue() ? !DataConverter.longsEqual((Long)context.getValue(), typedValue) : true;
		if (isDirty)
		{
			if (!false)
			{
        
			  ((LineItem)context.getContext().getValue()).ProductID = typedValue;
			  context.setValue(typedValue);
			}
			if (isDirty)
			{
				// The change is logged as plain decimal digits, so 42 becomes "42"; null is logged
				// as "<NULL>".
				RuleLogMessages.logStateChanged(context.getContext().RuleEngine.executionLog, context.getTarget(), typedValue == null ? "<NULL>" : String.valueOf(typedValue.longValue()));
			}
		}
		return;
	}

  public void setValueFromObject(IFieldContext context, Object value, ExecutionScope scope, int target)
	{
		// The incoming object goes through DataConverter.toLong so that the Long cast in setValue
		// receives a Long.
		setValue(context, DataConverter.toLong(value), scope, target);
	}
}
