/*
 * Ordered list of table rows. The array constructor copies the rows into a new list, while the
 * list constructor keeps the caller's list, so later changes to that list show through.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;
import java.util.Arrays;

/** @hidden */
public class RowCollection
{
	private ArrayList<Row> rows;

	public RowCollection(Row [] rows)
	{
		this.rows = new ArrayList<Row>(Arrays.asList(rows));
	}

	public RowCollection(ArrayList<Row> rows)
	{
		this.rows = rows;
	}

	public int GetCount()
	{
		return rows.size();
	}

	public Row getRow(int index)
	{
		return this.rows.get(index);
	}

	public ArrayList<Row> GetRows()
	{
		return this.rows;
	}

}
