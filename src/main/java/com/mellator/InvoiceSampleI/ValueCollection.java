/*
 * Read-only view over a StringValueMap's underlying map, taken by reference in setItems, so later
 * changes to that map show up here. GetItem returns null for a missing key, and GetValues lists
 * entries in hash map order.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;
import java.util.HashMap;

class ValueCollection {

    private HashMap<String, String> items;

    public ValueCollection() {
        this.items = null;
    }

    public void setItems(StringValueMap valueMap) {
        this.items = valueMap.map;
    }

    public ValueItem GetItem(String key) {
        var result = this.items.get(key);

        // ValueItem's constructor takes value and then displayName, so the map key becomes Value
        // and the mapped string becomes DisplayName.
        return result == null ? null : new ValueItem(key, result);
    }

    public ValueItem[] GetValues() {
        var values = new ArrayList<ValueItem>();

        var keys = this.items.keySet();

        for (var key : keys) {
            values.add(new ValueItem(key, this.items.get(key)));
        }

        return values.toArray(new ValueItem[values.size()]);
    }
}
