package com.mellator.InvoiceSampleI;

/* This interface defines what methods can be called on a container object */
public interface ISchemaElementContainer
{
	/* Returns the field with the given name. */
	Field GetField(String name);

	/* Returns the collection with the given name. */
	Collection GetCollection(String name);

}
