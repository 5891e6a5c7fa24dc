/*
 * One table row whose values are read by position or by column name through a name-to-position
 * map.
 */
package com.mellator.InvoiceSampleI;

import java.util.TreeMap;

/** @hidden */
public class Row
{
	public Row(TreeMap<String,Integer> columnIndexes, Object [] values)
	{
		this.columnIndexes = columnIndexes;
		this.values = values;
	}

	private Object [] values;
	private TreeMap<String,Integer> columnIndexes;

	/**
	 * An unknown column name throws instead of returning null; the map's comparator decides case
	 * sensitivity.
	 */
	public Object getValue(String columnName)
	{
		if (this.columnIndexes.containsKey(columnName))
		{
			return this.values[this.columnIndexes.get(columnName)];
		}
		else
		{
			throw EngineErrors.fieldNotFound(columnName);
		}
	}

	public Object getValueAt(int index)
	{
		return this.values[index];
	}
}
