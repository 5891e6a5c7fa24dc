/*
 * Exposes a query together with the columns it describes.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

interface SqlQueryHolder {
    ArrayList<QueryColumn> getColumns();

    SqlQuery getQuery();
}
