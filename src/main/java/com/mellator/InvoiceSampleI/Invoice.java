/*
 * Plain data holder for an invoice: amounts as BigDecimal, line items in an untyped list, and
 * customer details.
 */
package com.mellator.InvoiceSampleI;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Invoice
{
    public BigDecimal SubTotal;
    public BigDecimal Tax;
    public BigDecimal Total;
	public ArrayList<Object> LineItems = new ArrayList<Object>();
    public Long CustID;
    public String Field1;
    public String Field2;
    public String CustName;
}
