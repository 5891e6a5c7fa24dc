/*
 * Common identity of rule elements: a name, a numeric id and authoring metadata.
 */
package com.mellator.InvoiceSampleI;

/** @hidden */
interface NamedElement
{
	public String getName();
	public int getId();
	public AuthoringMetadata getMetadata();
}
