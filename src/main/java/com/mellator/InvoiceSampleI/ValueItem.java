/*
 * Value and display-name pair; ValueCollection passes the map key as Value.
 */
package com.mellator.InvoiceSampleI;

class ValueItem {
    public String DisplayName;
    public String Value;

    public ValueItem(String value, String displayName) {
        Value = value;
        DisplayName = displayName;
    }
}
