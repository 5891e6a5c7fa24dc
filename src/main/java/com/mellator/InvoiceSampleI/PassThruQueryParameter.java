/*
 * Plain name and value string pair handed to value list queries.
 */
package com.mellator.InvoiceSampleI;

class PassThruQueryParameter {
    public String Value;
    public String Name;

    public PassThruQueryParameter(String name, String value) {
        this.Name = name;
        this.Value = value;
    }
}
