/*
 * Gives a named item's versioned table and its kind string.
 */
package com.mellator.InvoiceSampleI;

interface VersionedTable {
    TableVersions getTable();

    String getKind();

    String getName();
}
