/*
 * Binds the UnitPrice property of a LineItem as a key, searchable field with id 91, and calculates
 * it from the product table. getValue and setValue follow the same cached-context pattern as
 * QuantityField, comparing values with decimalsEqual and logging each change as a calculation
 * message. execute resolves the product table with no dates, which through the VersionSelector
 * shown selects the default version. It then sets the unit price to the Price of the first row
 * whose ID equals the line's product id, or to null when no row matches.
 */
package com.mellator.InvoiceSampleI;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;

class UnitPriceField implements NamedElement, ValueRule, ExecutableNode
{
  private AuthoringMetadata metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[0]), null, null, null);
  public AuthoringMetadata getMetadata() { return this.metadata; }

  private ObjectDefinition owner = null;
  public ObjectDefinition getDefinition() { return this.owner; }
  public ExecutableNode getParent() { return null; }

  private boolean isKey = true;
  private boolean isIndexed = false;
  private boolean isSearchable = true;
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

  private int fieldId = 91;
  public int getId() { return this.fieldId; }

  public int getType() { return 1; }

  private String fieldName = "UnitPrice";
  public String getName() { return this.fieldName; }

  public String getPath() { return "/UnitPrice"; }
  public int getKind() { return 5; }

  public IFieldContext createContext(ContextContainer parent)
  {
    // A FieldMemberContext is used here, where QuantityField uses a FieldContext.
    return new FieldMemberContext(parent, this);
  }

  public Object getValue(IFieldContext context, ExecutionScope ctx, int depth)
  {
     // The LineItem is read only while the context is empty, so later direct changes to the
     // property are not seen here.
     if (!context.hasValue())
     {
     	context.setValue(((LineItem)context.getContext().getValue()).UnitPrice);
     }

     return context.getValue();
  }

  public boolean canEvaluate(IFieldContext context, ExecutionScope ctx, int depth)
  {
        return true;
  }

  public void setValue(IFieldContext context, Object value, ExecutionScope ctx, int depth)
  {
    java.math.BigDecimal newValue = (java.math.BigDecimal)value;
    boolean dirty = true;
    // An equal amount is neither written nor logged; null is logged as "<NULL>" and any other
    // value with BigDecimal.toString.
    if (context.hasValue() && DataConverter.decimalsEqual((java.math.BigDecimal)context.getValue(), newValue))
    {
       dirty = false;
    }

    if (dirty)
    {
       ((LineItem)context.getContext().getValue()).UnitPrice = newValue;
       context.setValue(newValue);
    }

    if (dirty)
    {
      RuleLogMessages.logCalculationMessage(context.getContext().RuleEngine.executionLog, context.getTarget(), newValue == null ? "<NULL>" : newValue.toString());
    }
  }

  public void setValueFromObject(IFieldContext context, Object value, ExecutionScope ctx, int depth)
  {
    this.setValue(context, DataConverter.toDecimal(value), ctx, depth);
  }

  public void setDirty(IFieldContext context, boolean value, ExecutionScope ctx, int depth)
  {
  }

  public void execute(ContextContainer container, ExecutionScope ctx, int depth)
  {
    // Find the price of the product for this line. Set the unit price to the product price.
    this.setValue(container.getField(this), DataConverter.toDecimal(((DataConverter.ObjectSupplier) () ->
    {
      // Null ship and order dates make findVersionAsOf return the default version.
      RowCollection productTable = ((TableVersions)ProductTableVersions.Instance).resolveTable(container.RuleEngine, (LocalDateTime)null, (LocalDateTime)null).getTable();
      ArrayList<Row> matchingRows = new ArrayList<>();
      // The product id is read from its field once for each row while the table is scanned.
      for (Row row : productTable.GetRows())
      {
        if (DataConverter.valuesEqual(row.getValue("ID"), (Long)container.getField(LineItemProductIdField.Instance).getValue(ctx, depth)))
        {
          matchingRows.add(row);
        }
      }

      RowCollection matches = new RowCollection(matchingRows);
      // No match yields null, so a missing product clears the unit price. When several rows match,
      // the first one in table order wins.
      if (BigDecimal.valueOf(matches.GetCount()).compareTo(BigDecimal.valueOf(0L)) <= 0)
      {
        return null;
      }

      return matches.getRow(0).getValue("Price");
    }).invoke()), ctx, depth);
  }

  public static ValueRule Instance = new UnitPriceField();

  /**
   * True only when the LineItem already carries a UnitPrice.
   */
  public boolean accepts(IFieldContext fieldContext)
  {
    return ((LineItem)fieldContext.getContext().getValue()).UnitPrice != null;
  }
}
