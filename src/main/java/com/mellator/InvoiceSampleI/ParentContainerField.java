/*
 * Describes the calculated, inline, nullable element named _parentContainer, with id 101 and owned
 * by InvoiceRuleset.Instance. Its value lives in the ElementContext that createContext builds.
 * getValue and setValue cast the context to ElementContext and the value to ContextContainer, so
 * any other type throws ClassCastException. execute and setDirty do nothing and accepts always
 * returns false. Instance is the shared object.
 */
package com.mellator.InvoiceSampleI;

class ParentContainerField implements NamedElement, ValueRule, ExecutableNode
{
  private AuthoringMetadata metadata = new AuthoringMetadata(null, null, null, null);
  public AuthoringMetadata getMetadata() { return this.metadata; }

  private ObjectDefinition owner = InvoiceRuleset.Instance;
  public ObjectDefinition getDefinition() { return this.owner; }
  public ExecutableNode getParent() { return null; }

  private boolean isKey = false;
  private boolean isIndexed = false;
  private boolean isSearchable = false;
  private boolean isRequired = false;
  private boolean isLeaf = false;
  private boolean isCached = false;
  private boolean isCalculated = true;
  private boolean isInline = true;
  private boolean isPersisted = false;
  private boolean isNullable = true;

  public boolean isInline() { return this.isInline; }
  public boolean isLeaf() { return this.isLeaf; }
  public boolean isCalculated() { return this.isCalculated; }
  public boolean isCached() { return this.isCached; }
  public boolean isNullable() { return this.isNullable; }
  public boolean isEnabled() { return true; }
  public boolean isRequired() { return this.isRequired; }

  private int fieldId = 101;
  public int getId() { return this.fieldId; }

  public int getType() { return 32; }

  private String fieldName = "_parentContainer";
  public String getName() { return this.fieldName; }

  public String getPath() { return "/_parentContainer"; }
  public int getKind() { return 0; }

  /**
   * getValue and setValue depend on this exact context type, so changing it means changing their
   * casts as well.
   */
  public IFieldContext createContext(ContextContainer parent)
  {
    return new ElementContext(parent, this);
  }

  /**
   * Returns the stored container directly, with no lazy load from a LineItem as the
   * property-backed fields do.
   */
  public ContextContainer getValue(IFieldContext context, ExecutionScope ctx, int depth)
  {
     return (ContextContainer)((ElementContext)context).getValue();
  }

  public boolean canEvaluate(IFieldContext context, ExecutionScope ctx, int depth)
  {
        return true;
  }

  public void setValue(IFieldContext context, Object value, ExecutionScope ctx, int depth)
  {
    ((ElementContext)context).setValue((ContextContainer)value);
  }

  /**
   * No conversion is applied, so value must already be a ContextContainer or null.
   */
  public void setValueFromObject(IFieldContext context, Object value, ExecutionScope ctx, int depth)
  {
    this.setValue(context, value, ctx, depth);
  }

  public void setDirty(IFieldContext context, boolean value, ExecutionScope ctx, int depth)
  {
  }

  public void execute(ContextContainer container, ExecutionScope ctx, int depth)
  {

  }

  public static ValueRule Instance = new ParentContainerField();

  public boolean accepts(IFieldContext fieldContext)
  {
    return false;
  }
}
