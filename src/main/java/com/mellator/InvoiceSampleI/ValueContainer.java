/*
 * Empty marker interface implemented by StringValueMap and TableQueryContainer.
 */
package com.mellator.InvoiceSampleI;

interface ValueContainer {
}
