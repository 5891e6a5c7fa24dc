/*
 * Contract for a source that runs a query under a version selector and returns rows, one scalar
 * with a fallback default, or a key-to-string map, or runs it only for effect.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

interface QueryDataSource {
    Object getScalar(int customArgument, VersionSelector versionSelector, ArrayList<Object> queryParameters, boolean expectedSingleResult, Object defaultValue);

    SqlQuery getQuery();

    RowCollection executeQuery(int customArgument, VersionSelector versionSelector, ArrayList<Object> queryParameters, boolean expectedSingleResult);

    void execute(int customArgument, VersionSelector versionSelector, Object[] queryParameters);

    StringValueMap buildValueMap(VersionSelector versionSelector, String keyFieldName, String valueFieldName, ArrayList<Object> queryParameters);
}
