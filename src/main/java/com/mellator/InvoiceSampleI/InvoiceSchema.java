/*
 * Fills name registries of entity types and tables when constructed and answers lookups from them.
 * Entity type lookups return null for unknown names, while table lookups throw. Global values
 * start empty and nothing shown here adds to them.
 */
package com.mellator.InvoiceSampleI;

import java.util.HashMap;

/* Schema of the ruleset: registers the entity types and tables by name and holds the ruleset level metadata. */
class InvoiceSchema implements NamedElement
{
	private HashMap<String, ExtensionMarker> tables;
	private HashMap<String, Object> globalValues;
	private HashMap<String, ObjectDefinition> entityTypes = new HashMap<String, ObjectDefinition>();

	/**
	 * Built from no category pairs and with no display name, data type or default value.
	 */
	private AuthoringMetadata metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[0]), null, null, null);
	private int formatVersion = 2;
	private String schemaName = "InvoiceSampleI";

	public InvoiceSchema()
	{
		tables = new HashMap<String, ExtensionMarker>();
		globalValues = new HashMap<String, Object>();
		registerElements();
	}
	public void registerElements()
	{
		entityTypes.put("Invoice", InvoiceRuleset.Instance);
		entityTypes.put("LineItem", LineItemSchema.Instance);

		tables.put("CustomerTable", CustomerTableDefinition.Instance);
		tables.put("ProductTable", ProductTableVersions.Instance);
	}
	@Override
	public AuthoringMetadata getMetadata()
	{
		return this.metadata;
	}

	public ObjectDefinition findEntityType(String entityName)
	{
		// Unknown names give null; RuleSession turns that into a not-found error.
		return this.entityTypes.get(entityName);
	}
	public ExtensionMarker getTable(String elementName)
	{
		ExtensionMarker table = this.tables.get(elementName);
		if (table == null)
		{
			throw EngineErrors.sdkDataElementNotFound(elementName);
		}
		return table;
	}
	@Override
	public int getId()
	{
		// The id reported is the format version, 2.
		return this.formatVersion;
	}
	@Override
	public String getName()
	{
		return this.schemaName;
	}
	public Object getGlobalValue(String globalName)
	{
		return this.globalValues.get(globalName);
	}
}
