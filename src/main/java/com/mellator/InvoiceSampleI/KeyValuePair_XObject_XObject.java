/*
 * Pair holding an untyped key and value, set once in the constructor and read through getters.
 */
package com.mellator.InvoiceSampleI;

public class KeyValuePair_XObject_XObject
{
	public Object getKey()
	{
		return this.key;
	}
	private Object key;

	public Object getValue()
	{
		return this.value;
	}
	private Object value;

	public KeyValuePair_XObject_XObject(Object key, Object value)
	{
		this.key = key;
		this.value = value;
	}
}
