/*
 * Holds the versions of the product table, id 35, and picks which one applies for given dates. The
 * constructor builds a default version whose rows are loaded with ID, Name and Price columns. The
 * versions list starts empty and getVersions hands out the live list. resolveTable passes through
 * the engine's VersionSelector to findVersionAsOf. That method falls back to findEffectiveVersion
 * when there is no created date, and to the default when there is no effective date or no version
 * qualifies.
 */
package com.mellator.InvoiceSampleI;

import java.time.LocalDateTime;
import java.util.Collections;

class ProductTableVersions implements NamedElement, ExtensionMarker, TableVersions
{
  private AuthoringMetadata metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[0]), null, null, null);

  private int tableId = 35;
  public int getId() { return this.tableId; }

  private String tableName = "ProductTable";
  public String getName() { return this.tableName; }
  public AuthoringMetadata getMetadata() { return this.metadata; }

  TableVersion defaultVersion;

  public TableVersion getDefaultVersion()
  {
    return this.defaultVersion;
  }

  java.util.ArrayList<TableVersion> versions = new java.util.ArrayList<>();

  public java.util.ArrayList<TableVersion> getVersions()
  {
    return this.versions;
  }

  /**
   * Private, so Instance is the only object and initDefaults runs once for it.
   */
  private ProductTableVersions()
  {
      this.initDefaults();
  }

  public void initDefaults()
  {
    this.defaultVersion = new TableVersion(true, DateTimeConstants.minDateTime, DateTimeConstants.minDateTime, "(default)", 300);

    // Case-insensitive keys let lookups such as "id" match "ID". Each name maps to the int 0, 1 or
    // 2 that is passed with it to loadRows.
    java.util.TreeMap<String, Integer> columns = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    columns.put("ID", 0);
    columns.put("Name", 1);
    columns.put("Price", 2);

    this.defaultVersion.Table = DataConverter.loadRows(columns, "com.mellator.InvoiceSampleI", "bho");
  }

  /**
   * Keeps the versions effective on or before effectiveDate and returns the latest of them. For
   * example, versions effective on day 10 and day 20, queried for day 15, give the day 10 version.
   */
  public TableVersion findEffectiveVersion(java.time.LocalDateTime effectiveDate)
  {
    java.util.ArrayList<TableVersion> sortList = new java.util.ArrayList<>();
    for(TableVersion version : this.versions)
    {
        if (DataConverter.toEpochDays(version.EffectiveAsOfDate).compareTo(DataConverter.dateTimeToDecimal(effectiveDate)) <= 0)
        {
          sortList.add(version);
        }
    }

    // With no versions, or none effective yet, the default version is returned.
    if (sortList.size() == 0)
    {
        return this.defaultVersion;
    }

    // Sorts by effective date with the newest first, so index 0 is the most recent qualifying
    // version. Since Collections.sort is stable, equal dates keep their list order.
    Collections.sort(sortList, (x, y) ->
    {
        if (DataConverter.toEpochDays(x.EffectiveAsOfDate).compareTo(DataConverter.toEpochDays(y.EffectiveAsOfDate)) > 0)
        {
            return -1;
        }
        else if (DataConverter.toEpochDays(y.EffectiveAsOfDate).compareTo(DataConverter.toEpochDays(x.EffectiveAsOfDate)) > 0)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    });

    return sortList.get(0);
  }

  /**
   * The VersionSelector shown calls back into findVersionAsOf, with shipDate as the effective date
   * and orderDate as the created date.
   */
  public TableReference resolveTable(RuleEngine ruleEngine, LocalDateTime shipDate, LocalDateTime orderDate)
  {
    return ruleEngine.versionSelector.selectVersion(this, shipDate, orderDate);
  }

  /**
   * A null effectiveDate returns the default even when versions exist, and a null createdDate
   * ignores creation dates.
   */
  public TableVersion findVersionAsOf(LocalDateTime effectiveDate, LocalDateTime createdDate)
  {
    if (effectiveDate == null)
      return this.defaultVersion;

    if (createdDate == null)
      return this.findEffectiveVersion(effectiveDate);

    java.util.ArrayList<TableVersion> sortList = new java.util.ArrayList<>();
    for(TableVersion version : this.versions)
    {
        // A version qualifies only when both its effective date and its created date are on or
        // before the requested ones.
        if ((DataConverter.toEpochDays(version.EffectiveAsOfDate).compareTo(DataConverter.dateTimeToDecimal(effectiveDate)) <= 0) && (DataConverter.toEpochDays(version.CreatedAsOfDate).compareTo(DataConverter.dateTimeToDecimal(createdDate)) <= 0))
        {
          sortList.add(version);
        }
    }

    if (sortList.size() == 0)
    {
        return this.defaultVersion;
    }

    // The latest effective date comes first and the latest created date breaks ties. For example,
    // two versions effective on day 10 and created on days 3 and 5, queried with created day 6,
    // give the day 5 version.
    Collections.sort(sortList, (x, y) ->
    {
        if (DataConverter.toEpochDays(x.EffectiveAsOfDate).compareTo(DataConverter.toEpochDays(y.EffectiveAsOfDate)) > 0)
        {
            return -1;
        }
        else if (DataConverter.toEpochDays(y.EffectiveAsOfDate).compareTo(DataConverter.toEpochDays(x.EffectiveAsOfDate)) > 0)
        {
            return 1;
        }
        else if (DataConverter.toEpochDays(x.CreatedAsOfDate).compareTo(DataConverter.toEpochDays(y.CreatedAsOfDate)) > 0)
        {
            return -1;
        }
        else if (DataConverter.toEpochDays(y.CreatedAsOfDate).compareTo(DataConverter.toEpochDays(x.CreatedAsOfDate)) > 0)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    });

    return sortList.get(0);
  }

  /**
   * A null name gives the default, otherwise the first version whose name matches is returned, or
   * null when none match. The default version itself is never matched by name.
   */
  public TableVersion findVersionByName(String versionName)
  {
    if (versionName == null)
      return this.defaultVersion;

    for(int index = 0; index < this.versions.size(); index++)
    {
         if (DataConverter.stringEquals(this.versions.get(index).VersionName, versionName))
         {
            return this.versions.get(index);
         }
    }

    return null;
  }

  public static ExtensionMarker Instance = new ProductTableVersions();

}
