/*
 * Indexes MemberCollection objects by their value lists. add keys each collection by getValues()
 * and replaces any entry with an equal list. find instead scans the collections and matches only
 * when getValues() returns the very same list instance, otherwise it returns null.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;
import java.util.HashMap;

class ObjectIndex {
    private HashMap<ArrayList<Object>, MemberCollection> entries = new HashMap<ArrayList<Object>, MemberCollection>();

    public void add(MemberCollection collection) {
        entries.put(collection.getValues(), collection);
    }

    public void clear() {
        entries.clear();
    }

    public MemberCollection find(ArrayList<Object> key) {
        MemberCollection result = null;
        for (MemberCollection collection : entries.values()) {
            if (collection.getValues() == key) {
                return collection;
            }
        }
        return result;
    }
}
