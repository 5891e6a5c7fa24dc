package com.mellator.InvoiceSampleI;

import java.util.HashMap;

/**
 * Builds the attribute map that AuthoringMetadata takes.
 */
class CollectionUtil {
    /**
     * Each pair's key maps to its map; a later pair with the same key replaces the earlier one.
     */
    public static HashMap<String, HashMap<String, String>> toDictionary(KeyValuePair_XString_XDictionary_XString_XString[] pairs) {
        HashMap<String, HashMap<String, String>> result = new HashMap<String, HashMap<String, String>>();
        for (KeyValuePair_XString_XDictionary_XString_XString pair : pairs) {
            result.put(pair.getKey(), pair.getValue());
        }
        return result;
    }
}
