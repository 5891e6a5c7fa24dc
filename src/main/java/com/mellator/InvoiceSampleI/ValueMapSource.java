/*
 * Supplies a ready string map that StringValueMap.load adopts.
 */
package com.mellator.InvoiceSampleI;

import java.util.HashMap;

interface ValueMapSource {
    HashMap<String, String> getValues();
}
