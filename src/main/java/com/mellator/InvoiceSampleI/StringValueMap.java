/*
 * Key-to-string map, filled either by adopting a source's map or by converting pairs with
 * DataConverter.toStringValue. The map starts as null, so load or setEntries must run before any
 * lookup.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;
import java.util.HashMap;

class StringValueMap implements ValueContainer {
    HashMap<String, String> map = null;

    public boolean hasKey(String key) {
        var value = map.get(key);

        // A key mapped to null counts as absent, the same as a missing key.
        if (value == null)
            return false;

        return true;
    }

    public void load(ValueMapSource recordSource) {
        map = recordSource.getValues();
    }

    public void setEntries(ArrayList<ValuePair> lookupTable) {
        map = new HashMap<>();

        // When a key appears more than once, the later pair overwrites the earlier one.
        for (var i = 0; i < lookupTable.size(); i++) {
            map.put(lookupTable.get(i).key, DataConverter.toStringValue(lookupTable.get(i).value));
        }
    }

    public String lookupOr(String key, String defaultValue) {
        var value = map.get(key);
        if (value == null)
            return defaultValue;

        // Example: a key stored with an empty value returns the key itself, while a missing key
        // returns defaultValue.
        if (DataConverter.isNullOrEmpty(value))
            return key;

        return value;
    }
}
