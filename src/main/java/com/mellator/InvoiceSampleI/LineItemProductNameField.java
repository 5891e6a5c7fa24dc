/*
 * Gives a line item its ProductName. execute resolves the product table, keeps the rows whose ID
 * equals the line's ProductID, and passes the Name of the first match, or null, to setValue.
 * setValue writes the name to the LineItem and the context and logs it as a calculation. getValue
 * loads ProductName from the LineItem on first read, and accepts checks whether the LineItem holds
 * a non-null ProductName.
 */
package com.mellator.InvoiceSampleI;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;

/**
 * Field that is filled by execute, which looks up the line's ProductID in the product table.
 */
class LineItemProductNameField implements NamedElement, ValueRule, ExecutableNode
{
  public AuthoringMetadata getMetadata() { return metadata; }
  private AuthoringMetadata metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[] {}), null, null, null);
  public ObjectDefinition getDefinition() { return owner; }
  private ObjectDefinition owner = null;
  public boolean isCalculated() { return calculated; }
  private boolean hasDefault = true;
  private boolean indexed = false;
  private boolean searchable = true;
  private boolean required = false;
  private boolean leaf = false;
  private boolean cached = false;
  private boolean calculated = false;
  private boolean inline = false;
  private boolean persisted = false;
  private boolean nullable = false;
  public int getId() { return elementId; }
  private int elementId = 85;
  public int getType() { return  1; }
  public String getName() { return fieldName; }
  private String fieldName = "ProductName";
  public int getKind() { return 5; }
  public String getPath() { return "/ProductName"; }
  public ExecutableNode getParent() { return null; }
 
  public static ValueRule Instance = new LineItemProductNameField();
  private LineItemProductNameField() { }

  public void execute(ContextContainer context, ExecutionScope scope, int target)
  {
  // looks up the product name for this line's ProductID in the product table
  setValue(context.getField(this), DataConverter.toStringValue(((DataConverter.ObjectSupplier) () ->
    {
      // The table is resolved through the engine with both date arguments null, and getTable gives
      // the row collection that is searched below.
      RowCollection rowList = ((TableVersions) ProductTableVersions.Instance).resolveTable(context.RuleEngine, (LocalDateTime)null, (LocalDateTime)null).getTable();
      Object value;
      ArrayList<Row> matchingRows = new ArrayList<Row>();
      for (Row row1 : rowList.GetRows())
      {
        // Every row is checked and all matches are kept. The line's ProductID is read again
        // through its field for each row.
        if (DataConverter.valuesEqual(row1.getValue("ID"), (Long)context.getField(LineItemProductIdField.Instance).getValue(scope, target))) matchingRows.add(row1);
      }
      // rowList is replaced by the matches only, so the count and row 0 below refer to the
      // filtered rows.
      rowList = new RowCollection(matchingRows);
      // The count is compared with zero as a BigDecimal. With two matching rows, the Name of the
      // first kept row is returned; with none, the result is null, and toStringValue passes that
      // on.
      if (BigDecimal.valueOf(rowList.GetCount()).compareTo(BigDecimal.valueOf(0)) > 0) return (rowList.getRow(0).getValue("Name"));
      else return (null);  
    }).invoke()), scope, target);
  }

  /**
   * This field uses FieldMemberContext, while the other fields here use FieldContext.
   */
  public IFieldContext createContext(ContextContainer parent) { return new FieldMemberContext(parent, this); }

  public Object getValue(IFieldContext context, ExecutionScope scope, int target)
  {
    if (!context.hasValue()) context.setValue(((LineItem)context.getContext().getValue()).ProductName);
    return context.getValue();
  }

  public boolean isInline() { return inline; }
  public boolean accepts(IFieldContext context) { return ((LineItem)context.getContext().getValue()).ProductName != null; }
  public boolean isLeaf() { return leaf;}  
  public boolean isCached() { return cached; }
  public boolean isNullable() { return nullable; }  
  public boolean isEnabled() { return true; }
  public boolean isRequired() { return required; }

  public boolean canEvaluate(IFieldContext context, ExecutionScope scope, int target) { return true; }  
  public void setDirty(IFieldContext context, boolean isDirty, ExecutionScope scope, int target) { }

	public void setValue(IFieldContext context, Object newValue, ExecutionScope scope, int target)
	{
		// Unlike the other setValue methods, this one does not call context.getValue(scope,
		// target) first, so a context with no value always counts as changed.
		String typedValue = (String)newValue;

        boolean isDirty = context.hasValue() ? !DataConverter.stringEquals((String)context.getValue(), typedValue) : true;
		if (isDirty)
		{
			if (!false)
			{
        
			  ((LineItem)context.getContext().getValue()).ProductName = typedValue;
			  context.setValue(typedValue);
			}
			if (isDirty)
			{
				// Logged as a calculation message rather than a state change, because this value
				// comes from execute.
				RuleLogMessages.logCalculationMessage(context.getContext().RuleEngine.executionLog, context.getTarget(), typedValue == null ? "<NULL>" : DataConverter.concat(("\""), typedValue, ("\"")));
			}
		}
		return;
	}

  public void setValueFromObject(IFieldContext context, Object value, ExecutionScope scope, int target)
	{
		// The lookup result goes through toStringValue so that the String cast in setValue holds.
		setValue(context, DataConverter.toStringValue(value), scope, target);
	}
}
