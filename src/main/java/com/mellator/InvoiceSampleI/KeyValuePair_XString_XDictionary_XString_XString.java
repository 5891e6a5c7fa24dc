/*
 * Pair of a category name and its attribute map, set once in the constructor; an array of these
 * builds the schema's metadata.
 */
package com.mellator.InvoiceSampleI;

import java.util.HashMap;

public class KeyValuePair_XString_XDictionary_XString_XString
{
	public String getKey()
	{
		return this.key;
	}
	private String key;

	public HashMap<String, String> getValue()
	{
		return this.value;
	}
	private HashMap<String, String> value;

	public KeyValuePair_XString_XDictionary_XString_XString(String key, HashMap<String, String> value)
	{
		this.key = key;
		this.value = value;
	}
}
