/*
 * Source of a string value map, resolved from a version selector, optional as-of dates and
 * pass-through parameters.
 */
package com.mellator.InvoiceSampleI;

import java.time.LocalDateTime;

interface ValueList {
    StringValueMap getValues(VersionSelector versionSelector, LocalDateTime effectiveAsOfDate, LocalDateTime createdAndOfDate, PassThruQueryParameter[] queryParameters);

    String getKind();
}
