/*
 * Rule for the Invoice SubTotal decimal field, calculated as the sum of LineItemTotal over all
 * line items. getValue copies the invoice's field into the context when the context has no value
 * yet and otherwise returns the context value. setValue writes the invoice and the context
 * together, and logs the calculation, only when the value differs from the current one. execute
 * fetches the LineItems collection through its rule, adds up each member's total and passes the
 * sum to setValue.
 */
package com.mellator.InvoiceSampleI;

import java.math.BigDecimal;
import java.math.MathContext;

/** @hidden */
class SubTotalElement implements NamedElement, ValueRule, ExecutableNode
{
	@Override
	public boolean isCached()
	{
		return isCached;
	}

	@Override
	public boolean isLeaf() 
	{
		return isLeaf;
	}
	
	@Override
	public boolean isInline() 
	{
		return isInline;
	}
	
	@Override
	public boolean canEvaluate(IFieldContext fieldContext, ExecutionScope scope, int instanceId) {
		return true;
	}
	
	private AuthoringMetadata metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[0]), null, null, null);
	@Override
	public AuthoringMetadata getMetadata()
	{
		return this.metadata;
	}
	
	private ObjectDefinition definition = null;
	@Override
	public ObjectDefinition getDefinition()
	{
		return this.definition;
	}
	
	@Override
	public boolean isNullable() 
	{
		return isNullable;
	}
	
	private boolean isEnabled = true;	
	@Override
	public boolean isEnabled() 
	{
		return true;
	}
	
	private boolean isRequired = false;
	@Override
	public boolean isRequired() 
	{
		return isRequired;
	}
	
	@Override
	public void setDirty(IFieldContext fieldContext, boolean dirty, ExecutionScope scope, int instanceId)
	{
	}

	private boolean isCached = false;	
	private boolean isHidden = true;
	private boolean isInline = false;
	private boolean isLeaf = false;
	private boolean isCalculated = false;
	private boolean isReadOnly = false;
	private boolean isTracked = false;
	private boolean isNullable = false;
	private int elementId = 51;
	private String name = "SubTotal";
	
	@Override
	public String getPath()
		{ return "/" + name; }
	
	@Override
	public boolean isCalculated() 
	{
		return isCalculated;
	}
	
	@Override
	public int getKind()
		{ return 5; }
	
	@Override
	public Object getValue(IFieldContext context, ExecutionScope scope, int contextIndex) 
	{
		if (!context.hasValue())
		{
			context.setValue(((Invoice)context.getContext().getValue()).SubTotal);
		}
		return context.getValue();
	}

	@Override
	public boolean accepts(IFieldContext context)
	{
		return ((Invoice)context.getContext().getValue()).SubTotal != null;
	}

	/**
	 * The value must be a BigDecimal or null; other types throw ClassCastException.
	 */
	@Override
	public void setValue(IFieldContext context, Object value, ExecutionScope scope, int contextIndex) 
	{
		BigDecimal newValue = (BigDecimal)value;
		// A context with no value counts as changed, so the first assignment always writes and
		// logs; after that, decimalsEqual decides.
		boolean hasChanged = false;
		if (!context.hasValue())
		{
			hasChanged = true;
		}
		else
		{
			BigDecimal oldValue = (BigDecimal)context.getValue();
			hasChanged = !DataConverter.decimalsEqual(oldValue, newValue);
		}
		if (hasChanged)
		{
			((Invoice)context.getContext().getValue()).SubTotal = newValue;
			context.setValue(newValue);
			if (hasChanged)
			{
				// A null value is logged as <NULL>.
				RuleLogMessages.logCalculationMessage(context.getContext().RuleEngine.executionLog, context.getTarget(), newValue == null ? "<NULL>" : newValue.toString());
			}

		}
	}
	
	/**
	 * Converts arbitrary input with DataConverter.toDecimal, then applies the same change check as
	 * setValue.
	 */
	@Override
	public void setValueFromObject(IFieldContext context, Object value, ExecutionScope scope, int contextIndex)
	{
		this.setValue(context, DataConverter.toDecimal(value), scope, contextIndex);
	}
	
	@Override
	public ExecutableNode getParent()
		{ return null; }
	
	@Override
	public IFieldContext createContext(ContextContainer parentState)
	{
		return new FieldMemberContext(parentState, this);
	}
	
	@Override
	public int getId()
		{ return elementId; }
	
	@Override
	public int getType()
		{ return 3; }
	
	@Override
	public String getName()
		{ return name; }
	
	@Override
	public void execute(ContextContainer state, ExecutionScope scope, int contextIndex)
	{
		// SubTotal = LineItems.Sum((line) => line.LineItemTotal)
		VariableScope variables = new VariableScope(null, null, null);
		// The whole sum is computed before setValue runs, so the change check and the log happen
		// once per execution.
		this.setValue(state.getField(this),
			new DataConverter.DecimalMapper()
			{
				public BigDecimal invoke(MemberList val)
				{
					// Starting from zero makes an empty collection give a subtotal of 0.
					BigDecimal sum = BigDecimal.ZERO;
					for(CollectionMemberContext elem : val.getMembers())
					{
						// Each addition is rounded to DECIMAL128 (34 significant digits), and
						// missing totals count as zero through decimalOrZero: totals 10.50, null
						// and 4.25 sum to 14.75.
						sum = sum.add(new DataConverter.DecimalRowMapper()
						{
							public BigDecimal invoke(VariableScope vars)
							{
								// Each member's value is its line-item container, and the total is
								// read through that container's LineItemTotal field.
								return DataConverter.decimalOrZero((BigDecimal)((ContextContainer)elem.getValue(scope, contextIndex)).getField(LineItemTotalRule.Instance).getValue(scope, contextIndex));
							}
						
						}.invoke(variables), MathContext.DECIMAL128);
					}
					return sum;
				}
			}.invoke(
				(MemberCollection)state.getField(LineItemsElement.Instance).getValue(scope, contextIndex)), scope, contextIndex);
	}

	public static ValueRule Instance = new SubTotalElement();
	private SubTotalElement()
	{
	}
}
