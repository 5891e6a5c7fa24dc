/*
 * Wraps the row table of one table version, captured when the reference is constructed.
 */
package com.mellator.InvoiceSampleI;

/** @hidden */
class TableReference
{
	private RowCollection table;
	public TableReference(TableVersion instance)
	{
		this.table = instance.Table;
	}

	public RowCollection getTable()
	{
		return this.table;
	}

}
