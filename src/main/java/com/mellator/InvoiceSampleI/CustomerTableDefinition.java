/*
 * Defines the CustomerTable lookup table and picks which of its versions applies at a given time.
 * The single Instance builds a default version at construction, whose rows come from
 * DataConverter.loadRows with ID and Name columns; other versions live in the versions list.
 * findVersionAsOf falls back to the default when no as-of date is given, to findEffectiveVersion
 * when no creation date is given, and otherwise filters by both dates and returns the newest
 * match. resolveTable hands the choice to the engine's version selector.
 */
package com.mellator.InvoiceSampleI;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

/** @hidden */
class CustomerTableDefinition implements NamedElement, ExtensionMarker, TableVersions
{
	private AuthoringMetadata metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[0]), null, null, null);
	@Override
	public AuthoringMetadata getMetadata()
	{
		return this.metadata;
	}
	
	/**
	 * Keeps versions effective on or before asOf, sorts them newest first and returns the first,
	 * or the default version when none qualify; with versions effective on days 10 and 40 and asOf
	 * on day 25, only the day 10 version qualifies and is returned.
	 */
	@Override
	public TableVersion findEffectiveVersion(LocalDateTime asOf)
	{
		ArrayList<TableVersion> versions = new ArrayList<TableVersion>();
		for (TableVersion v : this.versions)
		{
			if (DataConverter.toEpochDays(v.EffectiveAsOfDate).compareTo(DataConverter.dateTimeToDecimal(asOf)) <= 0)
			{
				versions.add(v);
			}
		}
		
		if (versions.size() == 0)
		{
			return defaultVersion;
		}
		
		// Descending comparator: a later effective date sorts first, and ties keep list order
		// because Collections.sort is stable.
		Collections.sort(versions, (a, b)->
		{
			if (DataConverter.toEpochDays(a.EffectiveAsOfDate).compareTo(DataConverter.toEpochDays(b.EffectiveAsOfDate)) > 0)
				return -1;
			else if (DataConverter.toEpochDays(b.EffectiveAsOfDate).compareTo(DataConverter.toEpochDays(a.EffectiveAsOfDate)) > 0)
				return 1;
			else
				return 0;
		});
		return versions.get(0);
	}

	@Override
	public TableVersion findVersionAsOf(LocalDateTime asOf, LocalDateTime createdAsOf)
	{
		if (asOf == null)
		{
			return defaultVersion;
		}

		if (createdAsOf == null)
		{
			return findEffectiveVersion(asOf);
		}
		
		// Both dates must be on or before their limits, so a version created after createdAsOf is
		// skipped even if it is already effective.
		ArrayList<TableVersion> versions = new ArrayList<TableVersion>();
		for (TableVersion v : this.versions)
		{
			if (DataConverter.toEpochDays(v.EffectiveAsOfDate).compareTo(DataConverter.dateTimeToDecimal(asOf)) <= 0 && DataConverter.toEpochDays(v.CreatedAsOfDate).compareTo(DataConverter.dateTimeToDecimal(createdAsOf)) <= 0)
			{
				versions.add(v);
			}
		}
		
		if (versions.size() == 0)
		{
			return defaultVersion;
		}

		// Ties on effective date go to the later creation date, so the most recently created
		// revision of the newest effective version wins.
		Collections.sort(versions, (a, b)->
		{
			if (DataConverter.toEpochDays(a.EffectiveAsOfDate).compareTo(DataConverter.toEpochDays(b.EffectiveAsOfDate)) > 0)
				return -1;
			else if (DataConverter.toEpochDays(b.EffectiveAsOfDate).compareTo(DataConverter.toEpochDays(a.EffectiveAsOfDate)) > 0)
				return 1;
			else if (DataConverter.toEpochDays(a.CreatedAsOfDate).compareTo(DataConverter.toEpochDays(b.CreatedAsOfDate)) > 0)
				return -1;
			else if (DataConverter.toEpochDays(b.CreatedAsOfDate).compareTo(DataConverter.toEpochDays(a.CreatedAsOfDate)) > 0)
				return 1;
			else
				return 0;
		});

		return versions.get(0);
	}

	TableVersion defaultVersion;

	@Override
	public TableVersion getDefaultVersion()
	{
		return defaultVersion;
	}

	private int id = 28;
	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public TableReference resolveTable(RuleEngine engine, LocalDateTime asOf, LocalDateTime createdAsOf)
	{
		return engine.versionSelector.selectVersion(this, asOf, createdAsOf);
	}

	ArrayList<TableVersion> versions = new ArrayList<TableVersion>();

	@Override
	public TableVersion findVersionByName(String name)
	{
		// A null name selects the default version; an unmatched name returns null, and when names
		// repeat the first match in list order wins.
		if (name == null)
		{
			return this.defaultVersion;
		}

		for (int i = 0; i < this.versions.size(); ++i)
		{
			if (DataConverter.stringEquals(this.versions.get(i).VersionName, name))
			{
				return this.versions.get(i);
			}
		}
		return null;
	}

	private String name = "CustomerTable";
	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public ArrayList<TableVersion> getVersions()
	{
		return this.versions;
	}

	public void initializeDefaults()
	{
		this.defaultVersion = new TableVersion(true, DateTimeConstants.minDateTime, DateTimeConstants.minDateTime, "(default)", 300);
		// Column lookups on these rows ignore case because the index map uses
		// CASE_INSENSITIVE_ORDER; ID maps to position 0 and Name to position 1.
		TreeMap<String,Integer> defaultIndexes = new TreeMap<String,Integer>(String.CASE_INSENSITIVE_ORDER);
		defaultIndexes.put("ID", 0);
		defaultIndexes.put("Name", 1);
		this.defaultVersion.Table = DataConverter.loadRows(defaultIndexes, "com.mellator.InvoiceSampleI", "me");
	}

	/**
	 * Eagerly built singleton; the private constructor fills in the default version, so
	 * defaultVersion is set before any lookup.
	 */
	public static ExtensionMarker Instance = new CustomerTableDefinition();
	private CustomerTableDefinition()
	{
		initializeDefaults();
	}


}
