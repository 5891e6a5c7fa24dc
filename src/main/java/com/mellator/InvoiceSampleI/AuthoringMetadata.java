package com.mellator.InvoiceSampleI;

import java.util.HashMap;

/* Authoring metadata attached to a schema element */
public class AuthoringMetadata
{
	/* Attribute values grouped by category, then keyed by attribute name */
	private HashMap<String, HashMap<String, String>> attributes;

	/* Display name of the element */
	public String DisplayName;

	/* Data type of the element */
	public String DataType;

	/* Default value of the element */
	public Object DefaultValue;

	/* This is just a constructor that requires all of the properties to be passed in. */
	public AuthoringMetadata(HashMap<String, HashMap<String, String>> attributes, String displayName, String dataType, Object defaultValue)
	{
		// The caller's map is kept by reference, not copied, so later changes to it show through
		// here.
		this.attributes = attributes;
		DisplayName = displayName;
		DataType = dataType;
		DefaultValue = defaultValue;
	}

	/* Returns the attribute value for the given category and key. Returns null if the value was not found. */
	public String GetAttributeValue(String category, String key)
	{
		// A null map, a null or empty category or key, or an unknown category all give null
		// instead of throwing.
		if (this.attributes != null
				&& DataConverter.isNullOrEmpty(category) == false
				&& DataConverter.isNullOrEmpty(key) == false
				&& this.attributes.containsKey(category))
		{
			HashMap<String, String> categoryAttributes = this.attributes.get(category);

			// A key stored with a null value also gives null, the same as a missing key.
			if (categoryAttributes.containsKey(key))
				return categoryAttributes.get(key);
			else
				return null;
		}

		return null;
	}
}
