/*
 * Holds shared immutable constants: fixed date-times at the start of year 1 and of 1970, exact
 * BigDecimal values, and the empty and "<NULL>" strings, the latter matching the text the field
 * classes log for null.
 */
package com.mellator.InvoiceSampleI;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

class DateTimeConstants {

	static final LocalDate epochDate = LocalDate.of(1970, 1, 1);
	static final LocalDateTime minDateTime = LocalDateTime.of(1, 1, 1, 0, 0);
	static final LocalDateTime epochDateTime = LocalDateTime.of(1970, 1, 1, 0, 0);

	static final BigDecimal billionBigDecimal = new BigDecimal("1000000000");
	/**
	 * Built from decimal strings so each value is exact; new BigDecimal("0.07") is exactly 0.07,
	 * unlike a BigDecimal built from the double 0.07.
	 */
	static final BigDecimal taxRate = new BigDecimal("0.07");
	static final BigDecimal thousandBigDecimal = new BigDecimal("1000");
	static final BigDecimal secondsPerDay = new BigDecimal("86400");
	static final BigDecimal thirtyThousandBigDecimal = new BigDecimal("30000");

	static final String emptyString = "";
	static final String nullString = "<NULL>";

}
