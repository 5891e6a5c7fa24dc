/*
 * Describes one version of a lookup table: its rows, the date from which it is effective, the date
 * it was created, a name and a cache timeout.
 */
package com.mellator.InvoiceSampleI;

import java.time.LocalDateTime;

/** @hidden */
class TableVersion
{
	public boolean IsDefaultVersion;
	public boolean RequiresVersionDatesToResolve;
	public RowCollection Table;
	public LocalDateTime EffectiveAsOfDate;
	public LocalDateTime CreatedAsOfDate;
	public int CacheTimeout;
	public String VersionName;

	/**
	 * Table is not set here and must be assigned afterwards; RequiresVersionDatesToResolve always
	 * starts as true.
	 */
	public TableVersion(boolean isDefaultVersion, LocalDateTime createdAsOfDate, LocalDateTime effectiveAsOfDate, String versionName, int cacheTimeout)
	{
			this.IsDefaultVersion = isDefaultVersion;
			this.CreatedAsOfDate = createdAsOfDate;
			this.EffectiveAsOfDate = effectiveAsOfDate;
			this.VersionName = versionName;
			this.CacheTimeout = cacheTimeout;
			this.RequiresVersionDatesToResolve = true;
	}
}
