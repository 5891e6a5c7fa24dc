/*
 * Contract for any item that exposes a name string.
 */
package com.mellator.InvoiceSampleI;

interface NamedItem {
    String getName();
}
