/*
 * Holds a Boolean flag only in its field context and never in a business object.
 * LineItemProductIdField reads the flag in canEvaluate and marks it through setEvaluated from its
 * setDirty. getValue returns whatever the context holds, with no fallback, and accepts is always
 * false. setValue stores a changed value without writing it anywhere else or logging it.
 */
package com.mellator.InvoiceSampleI;

class ProductIdIsInvalidField implements NamedElement, ValueRule, ExecutableNode
{
  public AuthoringMetadata getMetadata() { return metadata; }
  private AuthoringMetadata metadata = new AuthoringMetadata(null, null, null, null);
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
  private int elementId = 128;
  public int getType() { return   0; }
  public String getName() { return fieldName; }
  private String fieldName = "ProductID__isInvalid";
  public int getKind() { return 0; }
  public String getPath() { return "/ProductID__isInvalid"; }
  public ExecutableNode getParent() { return null; }
 
  public static ValueRule Instance = new ProductIdIsInvalidField();
  private ProductIdIsInvalidField() { }

  public void execute(ContextContainer context, ExecutionScope scope, int target)
  {
  }

  public IFieldContext createContext(ContextContainer parent) { return new FieldContext(parent, this); }

  public Object getValue(IFieldContext context, ExecutionScope scope, int target)
  {
    // There is no lazy load here, so the value stays whatever the context holds until setValue
    // stores one.
    return context.getValue();
  }

  public boolean isInline() { return inline; }
  /**
   * This always returns false, whatever the context holds.
   */
  public boolean accepts(IFieldContext context) { return false; }
  public boolean isLeaf() { return leaf;}  
  public boolean isCached() { return cached; }
  public boolean isNullable() { return nullable; }  
  public boolean isEnabled() { return true; }
  public boolean isRequired() { return required; }

  public boolean canEvaluate(IFieldContext context, ExecutionScope scope, int target) { return true; }  
  public void setDirty(IFieldContext context, boolean isDirty, ExecutionScope scope, int target) { }

	public void setValue(IFieldContext context, Object newValue, ExecutionScope scope, int target)
	{
		context.getValue(scope, target);
		Boolean typedValue = (Boolean)newValue;

        // booleansEqual decides the change: true against true is skipped, while true against
        // false, or any value when none is held, is stored.
        boolean isDirty = context.hasValue() ? !DataConverter.booleansEqual((Boolean)context.getValue(), typedValue) : true;
		if (isDirty)
		{
			if (!false)
			{

			  // Only the context is updated; no LineItem field is written and no log entry is
			  // made.
			  context.setValue(typedValue);
			}
		}
		return;
	}

  public void setValueFromObject(IFieldContext context, Object value, ExecutionScope scope, int target)
	{
		// The object is converted to a Boolean or null so that the cast in setValue holds.
		setValue(context, DataConverter.toBooleanOrNull(value), scope, target);
	}
}
