/*
 * Declares name, element type and element id getters for SDK elements.
 */
package com.mellator.InvoiceSampleI;

public interface ISdkElement
{
	String GetName();
	String GetElementType();
	String GetElementId();
}
