/*
 * Describes a parameter that may refer to a table, and names that table.
 */
package com.mellator.InvoiceSampleI;

interface ParameterMetadata {
    String getTableName();

    boolean isTableRef();
}
