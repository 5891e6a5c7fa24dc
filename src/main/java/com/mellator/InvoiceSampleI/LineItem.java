/*
 * Plain data holder for one invoice line: prices, quantity and product details.
 */
package com.mellator.InvoiceSampleI;

import java.math.BigDecimal;

public class LineItem
{
    public BigDecimal UnitPrice;
    public BigDecimal LineItemTotal;
    public Long Quantity;
    public Long ProductID;
    public String ProductName;
}
