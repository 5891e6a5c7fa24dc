/*
 * Wraps the version that findVersionAsOf chooses for the given effective and created dates in a
 * new TableReference.
 */
package com.mellator.InvoiceSampleI;

import java.time.LocalDateTime;

class VersionSelector
{
  public TableReference selectVersion(TableVersions tableVersions, LocalDateTime effectiveDate, LocalDateTime createdDate)
  {
    return new TableReference(tableVersions.findVersionAsOf(effectiveDate, createdDate));
  }

}
