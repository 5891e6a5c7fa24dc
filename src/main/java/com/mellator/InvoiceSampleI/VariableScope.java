/*
 * Chain of single name-value bindings whose fields are only set in the constructor; push creates a
 * child binding, and lookup walks from the newest binding towards the root.
 */
package com.mellator.InvoiceSampleI;

/** @hidden 
 * This class is a lightweight linked list of variable scopes.
 * */
class VariableScope
{
	private VariableScope parentScope;
	private String variableName;
	private Object variableValue;

	public VariableScope(VariableScope parentScope, String variableName, Object variableValue)
	{
		this.parentScope = parentScope;
		this.variableName = variableName;
		this.variableValue = variableValue;
	}

	/**
	 * The nearest binding wins, so a pushed name shadows an outer one; an unknown name returns
	 * null, the same as a name bound to null.
	 */
	public Object lookup(String name)
	{
		if (DataConverter.stringEquals(name, variableName))
		{
			return this.variableValue;
		}
		else if (this.parentScope == null)
		{
			return null;
		}
		else
		{
			return this.parentScope.lookup(name);
		}
	}

	public VariableScope push(String name, Object value)
	{
		VariableScope childScope = new VariableScope(this, name, value);
		return childScope;
	}
}
