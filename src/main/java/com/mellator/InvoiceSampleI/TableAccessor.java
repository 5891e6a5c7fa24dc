package com.mellator.InvoiceSampleI;

import java.time.LocalDateTime;

public class TableAccessor {
    private RuleEngine engine;

    public TableAccessor(RuleEngine engine) {
        this.engine = engine;
    }


    public PassThruQueryParameter CreatePassThruQueryParameter(String name, String value) {
        return new PassThruQueryParameter(name, value);
    }

    public RowCollection GetInlineTable(String tableName, String tableVersionLabel) {
        // An unknown table name throws instead of returning null.
        var accessor = (TableVersions) engine.repository.getTable(tableName);

        if (accessor == null) {
            throw EngineErrors.inlineTableNotFound(tableName);
        }

        TableReference table = null;

        // A null label always resolves the default table.
        if (tableVersionLabel != null) {
            var tableVersion = accessor.findVersionByName(tableVersionLabel);

            //If we find a version and that version is not the default version then get the table for the as of dates passed in
            if (tableVersion != null && !tableVersion.IsDefaultVersion) {
                // Non-default versions resolve the table as of that version's effective and
                // created dates.
                table = accessor.resolveTable(this.engine, tableVersion.EffectiveAsOfDate, tableVersion.CreatedAsOfDate);
            }
        }
        //If on the end of this we havent found a table
        if (table == null) {
            //Try and get the default table
            table = accessor.resolveTable(engine, (LocalDateTime) null, (LocalDateTime) null);
        }
        // A default version, an unknown label or a resolution that returned null falls back to
        // resolving with null dates.
        return table.getTable();
    }

    public ValueCollection GetValueList(String valueListName, String tableVersionLabel, PassThruQueryParameter[] queryParameters) {
        var valueList = (ValueList) engine.repository.getTable(valueListName);

        if (valueList == null)
            throw EngineErrors.valueListNotFound(valueListName);

        LocalDateTime effectiveAsOfDate = null;
        LocalDateTime createAsOfDate = null;

        // Only these two kinds take version dates; any other kind is read with null dates, which
        // selects the default version.
        if (DataConverter.stringEquals(valueList.getKind(), "TableValueList")) {

            if (!((VersionedTable) valueList).getTable().findVersionByName(tableVersionLabel).IsDefaultVersion) {

                effectiveAsOfDate = ((VersionedTable) valueList).getTable().findVersionByName(tableVersionLabel).EffectiveAsOfDate;
                createAsOfDate = ((VersionedTable) valueList).getTable().findVersionByName(tableVersionLabel).CreatedAsOfDate;

            }
        } else if (DataConverter.stringEquals(valueList.getKind(), "SqlQueryValueList")) {
            var query = ((SqlQueryHolder) valueList).getQuery();

            // A null query skips version lookup and keeps the default dates.
            if (query != null && !query.getTable().findVersionByName(tableVersionLabel).IsDefaultVersion) {
                effectiveAsOfDate = query.getTable().findVersionByName(tableVersionLabel).EffectiveAsOfDate;
                createAsOfDate = query.getTable().findVersionByName(tableVersionLabel).CreatedAsOfDate;
            }
        }

        var values = valueList.getValues(engine.versionSelector, effectiveAsOfDate, createAsOfDate, queryParameters);

        // The collection shares the value map's backing map instead of copying it.
        var collection = new ValueCollection();
        collection.setItems(values);

        return collection;
    }
}
