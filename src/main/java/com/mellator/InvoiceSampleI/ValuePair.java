/*
 * Key and raw value pair; StringValueMap.setEntries converts the value to a string.
 */
package com.mellator.InvoiceSampleI;

class ValuePair {
    Object value;

    String key;

    public ValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
