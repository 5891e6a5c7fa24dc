/*
 * Contract for a query on a versioned table that filters rows using parameters and creates dated
 * TableQueryContainers.
 */
package com.mellator.InvoiceSampleI;

import java.time.LocalDateTime;
import java.util.ArrayList;

interface SqlQuery {
    TableVersions getTable();

    RowCollection executeQuery(RowCollection table, ArrayList<Object> queryParameters);

    TableQueryContainer createContainer(RuleEngine engine, LocalDateTime effectiveAsOfDate, LocalDateTime createdAsOfDate);
}
