/*
 * Version lookup contract for tables: list the versions, get the default, find one by name, by
 * effective date, or by effective and creation date, and resolve a table through the engine.
 */
package com.mellator.InvoiceSampleI;

import java.time.LocalDateTime;
import java.util.ArrayList;

/** @hidden */
interface TableVersions
{
	ArrayList<TableVersion> getVersions();
	TableVersion findVersionAsOf(LocalDateTime asOf, LocalDateTime createdAsOf);
	TableReference resolveTable(RuleEngine engine, LocalDateTime asOf, LocalDateTime createdAsOf);
	TableVersion findVersionByName(String name);
	TableVersion getDefaultVersion();
	TableVersion findEffectiveVersion(LocalDateTime asOf);


}
