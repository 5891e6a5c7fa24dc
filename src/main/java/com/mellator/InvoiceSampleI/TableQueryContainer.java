/*
 * Runs a SqlQuery against a single TableReference's table and serves the QueryDataSource calls for
 * table-based queries. executeQuery applies the query to table.getTable() and can keep only the
 * first row; getScalar reads one cell from that result, and buildValueMap turns every row into a
 * StringValueMap entry. execute throws a not-implemented error.
 */
package com.mellator.InvoiceSampleI;

import java.math.BigDecimal;
import java.util.ArrayList;

class TableQueryContainer implements QueryDataSource, ValueContainer {
    private TableReference table;
    private SqlQuery query;

    public TableQueryContainer(TableReference table, SqlQuery query) {
        this.table = table;
        this.query = query;
    }

    @Override
    public void execute(int customArgument, VersionSelector versionSelector, Object[] queryParameters) {
        throw EngineErrors.notImplementedError("TableQueryDataContainer.Execute");
    }

    @Override
    public RowCollection executeQuery(int customArgument, VersionSelector versionSelector, ArrayList<Object> queryParameters, boolean expectedSingleResult) {
        var results = query.executeQuery(table.getTable(), queryParameters);

        // Example: a query returning 4 rows with expectedSingleResult true yields a new collection
        // holding only the first row; an empty result is returned unchanged.
        if (expectedSingleResult) {
            if (results.GetCount() > 0) {
                var firstRows = new ArrayList<>(results.GetRows().subList(0, 1));
                results = new RowCollection(firstRows);
            }
        }

        return results;
    }

    @Override
    public Object getScalar(int customArgument, VersionSelector versionSelector, ArrayList<Object> queryParameters, boolean expectedSingleResult, Object defaultValue) {
        var results = this.executeQuery(customArgument, versionSelector, queryParameters, expectedSingleResult);

        if (expectedSingleResult && BigDecimal.valueOf(results.GetCount()).compareTo(BigDecimal.valueOf(1)) > 0) {
            throw EngineErrors.expectedZeroOrOneRowsError(String.valueOf(results.GetCount()));
        }

        // With no rows the default is returned; otherwise the value in column 0 of the first row
        // is returned.
        if (results.GetCount() == 0)
            return defaultValue;
        else
            return results.GetRows().get(0).getValueAt(0);
    }


    @Override
    public SqlQuery getQuery() {
        return query;
    }

    @Override
    public StringValueMap buildValueMap(VersionSelector versionSelector, String keyFieldName, String valueFieldName, ArrayList<Object> queryParameters) {
        // A null or empty valueFieldName makes each key map to its own field's value.
        if (DataConverter.isNullOrEmpty(valueFieldName))
            valueFieldName = keyFieldName;

        var table = new ArrayList<ValuePair>();

        // Runs the query directly rather than through executeQuery, so all rows are kept.
        var rows = this.query.executeQuery(this.table.getTable(), queryParameters).GetRows();

        for (var row : rows) {
            // Keys become strings here and values are converted later in setEntries; if rows
            // repeat a key, the last row's value wins.
            table.add(new ValuePair(DataConverter.toStringValue(row.getValue(keyFieldName)), row.getValue(valueFieldName)));
        }

        var container = new StringValueMap();
        container.setEntries(table);

        return container;
    }
}
