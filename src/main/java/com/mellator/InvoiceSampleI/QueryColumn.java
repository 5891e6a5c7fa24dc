/*
 * Holds a column's key and value strings, plus a flag marking it as the default column.
 */
package com.mellator.InvoiceSampleI;

class QueryColumn {
    boolean isDefault;
    String value;
    String key;

    public QueryColumn(String key, String value, boolean isDefault) {
        this.key = key;
        this.value = value;
        this.isDefault = isDefault;
    }
}
