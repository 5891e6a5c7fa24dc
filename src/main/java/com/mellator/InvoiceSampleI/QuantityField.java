/*
 * Binds the Quantity property of a LineItem as a non-calculated, non-nullable field with id 87.
 * getValue reads the property once into its FieldContext and serves that cached value afterwards.
 * setValue writes a changed value to both the LineItem and the context and logs the state change.
 * setValueFromObject converts its input with DataConverter.toLong first, and execute and setDirty
 * do nothing.
 */
package com.mellator.InvoiceSampleI;

class QuantityField implements NamedElement, ValueRule, ExecutableNode
{
  private AuthoringMetadata metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[0]), null, null, null);
  public AuthoringMetadata getMetadata() { return this.metadata; }

  private ObjectDefinition owner = null;
  public ObjectDefinition getDefinition() { return this.owner; }
  public ExecutableNode getParent() { return null; }

  private boolean isKey = false;
  private boolean isIndexed = false;
  private boolean isSearchable = false;
  private boolean isRequired = false;
  private boolean isLeaf = false;
  private boolean isCached = false;
  private boolean isCalculated = false;
  private boolean isInline = false;
  private boolean isPersisted = false;
  private boolean isNullable = false;

  public boolean isInline() { return this.isInline; }
  public boolean isLeaf() { return this.isLeaf; }
  public boolean isCalculated() { return this.isCalculated; }
  public boolean isCached() { return this.isCached; }
  public boolean isNullable() { return this.isNullable; }
  public boolean isEnabled() { return true; }
  public boolean isRequired() { return this.isRequired; }

  private int fieldId = 87;
  public int getId() { return this.fieldId; }

  public int getType() { return 25; }

  private String fieldName = "Quantity";
  public String getName() { return this.fieldName; }

  public String getPath() { return "/Quantity"; }
  public int getKind() { return 0; }

  public IFieldContext createContext(ContextContainer parent)
  {
    return new FieldContext(parent, this);
  }

  public Object getValue(IFieldContext context, ExecutionScope ctx, int depth)
  {
     // The LineItem is read only while the context holds no value, so later direct changes to the
     // LineItem are not seen here.
     if (!context.hasValue())
     {
     	context.setValue(((LineItem)context.getContext().getValue()).Quantity);
     }

     return context.getValue();
  }

  public boolean canEvaluate(IFieldContext context, ExecutionScope ctx, int depth)
  {
        return true;
  }

  public void setValue(IFieldContext context, Object value, ExecutionScope ctx, int depth)
  {
     Object oldValue = context.getValue(ctx, depth);
    Long newValue = (Long)value;
    boolean dirty = true;
    // An equal value is neither written nor logged, and the first assignment to an empty context
    // always counts as a change. For example, if the context holds 5, setting 5 does nothing,
    // while setting 6 updates both places and logs "6". A null value is logged as "<NULL>".
    if (context.hasValue() && DataConverter.longsEqual((Long)context.getValue(), newValue))
    {
       dirty = false;
    }

    if (dirty)
    {
       ((LineItem)context.getContext().getValue()).Quantity = newValue;
       context.setValue(newValue);
    }

    if (dirty)
    {
      RuleLogMessages.logStateChanged(context.getContext().RuleEngine.executionLog, context.getTarget(), newValue == null ? "<NULL>" : String.valueOf(newValue.longValue()));
    }
  }

  public void setValueFromObject(IFieldContext context, Object value, ExecutionScope ctx, int depth)
  {
    this.setValue(context, DataConverter.toLong(value), ctx, depth);
  }

  public void setDirty(IFieldContext context, boolean value, ExecutionScope ctx, int depth)
  {
  }

  public void execute(ContextContainer container, ExecutionScope ctx, int depth)
  {

  }

  public static ValueRule Instance = new QuantityField();

  /**
   * True only when the LineItem already carries a Quantity.
   */
  public boolean accepts(IFieldContext fieldContext)
  {
    return ((LineItem)fieldContext.getContext().getValue()).Quantity != null;
  }
}
