/*
 * Static helpers that convert loosely typed values among String, BigDecimal, Double, Long,
 * Integer, Boolean, LocalDate and LocalDateTime, and load CSV-style resources into rows. Dates
 * turn into a day count from DateTimeConstants.epochDateTime: the Duration is measured in seconds
 * with BigDecimal precision and divided by secondsPerDay, so the count can be fractional. Text
 * goes through parseDecimal first, then true/false, then three date parsers tried in turn: ISO,
 * then RFC 1123, then lenient. The class holds no mutable state, and every formatter is built
 * fresh on each call.
 */
package com.mellator.InvoiceSampleI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Pure static utility; every conversion dispatches on the runtime class of its argument and throws
 * an EngineErrors exception for classes it does not handle.
 */
class DataConverter
{
  /**
   * Rounds toward zero by picking CEILING for negatives and FLOOR otherwise, so -2.7 becomes -2
   * and 2.7 becomes 2.
   */
  public static BigDecimal truncate(BigDecimal decimal) {
      return decimal.compareTo(BigDecimal.ZERO) < 0 ? decimal.setScale(0, RoundingMode.CEILING) : decimal.setScale(0, RoundingMode.FLOOR);
  }

  /**
   * Unlike toDecimal, a null input gives ZERO rather than null. Text that is neither a number,
   * true/false nor a date still throws from stringToDecimal.
   */
  public static BigDecimal toDecimalOrZero(Object value) {
    if(value == null) return BigDecimal.ZERO;
    if(value instanceof java.lang.String) return stringToDecimal((String)value);
    if(value instanceof java.math.BigDecimal) return (BigDecimal)value;
    if(value instanceof java.lang.Double) return BigDecimal.valueOf((Double)value);
    // A date counts as its midnight, so the day count comes out whole.
    if(value instanceof java.time.LocalDate) return toEpochDays(atMidnight((LocalDate)value));
    if(value instanceof java.time.LocalDateTime) return toEpochDays((LocalDateTime)value);
    if(value instanceof java.lang.Long) return longToDecimal((Long)value);
    if(value instanceof java.lang.Integer) return BigDecimal.valueOf((Integer)value);
    if(value instanceof java.math.BigDecimal) return decimalOrZero((BigDecimal)value);
    if(value instanceof java.lang.Boolean) return booleanToDecimal((Boolean)value);
    if(value instanceof java.time.LocalDate) return dateToDecimal((LocalDate)value);
    if(value instanceof java.time.LocalDateTime) return dateTimeToDecimal((LocalDateTime)value);
    throw EngineErrors.decimalConversionUnsupported(value.getClass().toString());
  }

  /**
   * Zero, the epoch date or the epoch instant read as false; any other number or date reads as
   * true.
   */
  public static Boolean toBooleanOrNull(Object value) {
    if(value == null) return null;
    // A non-null blank string gives false, and text such as "yes" throws from stringToBoolean.
    if(value instanceof java.lang.String) return ((StringToBooleanMapper) (String text) -> text == null ? null : stringToBoolean(text)).invoke((String)value);
    if(value instanceof java.math.BigDecimal) return (((BigDecimal)value).compareTo(BigDecimal.ZERO)) != 0;
    if(value instanceof java.lang.Double) return (Double)value != 0;
    if(value instanceof java.time.LocalDate) return !isEpochDate((LocalDate)value);
    if(value instanceof java.time.LocalDateTime) return !isEpochDateTime((LocalDateTime)value);
    if(value instanceof java.lang.Long) return longToBoolean((Long)value);
    if(value instanceof java.lang.Integer) return ((Integer)value).intValue() != 0;
    if(value instanceof java.math.BigDecimal) return decimalToBoolean((BigDecimal)value);
    if(value instanceof java.lang.Boolean) return (Boolean)value;
    if(value instanceof java.time.LocalDate) return dateToBoolean((LocalDate)value);
    if(value instanceof java.time.LocalDateTime) return dateTimeToBoolean((LocalDateTime)value);
    throw EngineErrors.booleanConversionUnsupported(value.getClass().toString());
  }

  /**
   * Fractions are cut toward zero, so "2.9" gives 2, and a blank string gives 0 because
   * stringToDecimal maps blank to ZERO.
   */
  public static Long toLong(Object value) {
    if(value == null) return null;
    if(value instanceof java.lang.String) return decimalToLong(stringToDecimalOrNull((String)value));
    if(value instanceof java.math.BigDecimal) return toLongExact((BigDecimal)value);
    // A Java narrowing cast: it truncates toward zero and clamps values outside the long range
    // instead of throwing.
    if(value instanceof java.lang.Double) return (long)(double)(Double)value;
    if(value instanceof java.time.LocalDate) return toLongExact(toEpochDays(atMidnight((LocalDate)value)));
    // Only whole days survive, because toLongExact truncates the fractional day count.
    if(value instanceof java.time.LocalDateTime) return toLongExact(toEpochDays((LocalDateTime)value));
    if(value instanceof java.lang.Long) return (Long)value;
    if(value instanceof java.lang.Integer) return (long)(int)(Integer)value;
    if(value instanceof java.math.BigDecimal) return decimalToLong((BigDecimal)value);
    if(value instanceof java.lang.Boolean) return booleanToLong((Boolean)value);
    if(value instanceof java.time.LocalDate) return dateToLong((LocalDate)value);
    if(value instanceof java.time.LocalDateTime) return dateTimeToLong((LocalDateTime)value);
    throw EngineErrors.integerConversionUnsupported(value.getClass().toString());
  }

  /**
   * A null input stays null here; otherwise this matches toDecimalOrZero except for the Long and
   * Boolean paths, which keep null.
   */
  public static BigDecimal toDecimal(Object value) {
    if(value == null) return null;
    if(value instanceof java.lang.String) return stringToDecimalOrNull((String)value);
    if(value instanceof java.math.BigDecimal) return (BigDecimal)value;
    if(value instanceof java.lang.Double) return BigDecimal.valueOf((Double)value);
    if(value instanceof java.time.LocalDate) return toEpochDays(atMidnight((LocalDate)value));
    if(value instanceof java.time.LocalDateTime) return toEpochDays((LocalDateTime)value);
    if(value instanceof java.lang.Long) return longToDecimalOrNull((Long)value);
    if(value instanceof java.lang.Integer) return BigDecimal.valueOf((long)(int)(Integer)value);
    if(value instanceof java.math.BigDecimal) return (BigDecimal)value;
    if(value instanceof java.lang.Boolean) return booleanToDecimalOrNull((Boolean)value);
    if(value instanceof java.time.LocalDate) return dateToDecimalOrNull((LocalDate)value);
    if(value instanceof java.time.LocalDateTime) return dateTimeToDecimalOrNull((LocalDateTime)value);
    throw EngineErrors.decimalConversionUnsupported(value.getClass().toString());
  }

  /**
   * Numbers keep their own toString forms, so a Double 1 gives "1.0" and a BigDecimal may use
   * exponent notation such as "1E+3". Dates use the M/d/yyyy forms below.
   */
  public static String toStringValue(Object value) {
    if(value == null) return null;
    if(value instanceof java.lang.String) return (String)value;
    if(value instanceof java.math.BigDecimal) return ((BigDecimal)value).toString();
    if(value instanceof java.lang.Double) return String.valueOf((double)(Double)value);
    if(value instanceof java.time.LocalDate) return formatDate((LocalDate)value);
    if(value instanceof java.time.LocalDateTime) return formatDateTime((LocalDateTime)value);
    if(value instanceof java.lang.Long) return longToString((Long)value);
    if(value instanceof java.lang.Integer) return String.valueOf((int)(Integer)value);
    if(value instanceof java.math.BigDecimal) return decimalToString((BigDecimal)value);
    if(value instanceof java.lang.Boolean) return booleanToString((Boolean)value);
    if(value instanceof java.time.LocalDate) return dateToString((LocalDate)value);
    if(value instanceof java.time.LocalDateTime) return dateTimeToString((LocalDateTime)value);
    throw EngineErrors.stringConversionUnsupported(value.getClass().toString());
  }

  /**
   * The value is truncated first, so 7.9 gives 7; only a result outside the int range fails,
   * wrapped with the original text.
   */
  public static int toIntExact(BigDecimal truncatable) {
    try {
      return truncate(truncatable).intValueExact();
    } catch(RuntimeException e) {
      throw EngineErrors.integerConversionError(truncatable.toString(), e);
    }
  }

  /**
   * Same as toIntExact but bounded by the long range.
   */
  public static long toLongExact(BigDecimal truncatable) {
    try {
      return truncate(truncatable).longValueExact();
    } catch(RuntimeException e) {
      throw EngineErrors.integerConversionError(truncatable.toString(), e);
    }
  }

  public static LocalDateTime atMidnight(LocalDate date) {
    return LocalDateTime.of(date.getYear(), date.getMonthValue(), date.getDayOfMonth(), 0, 0);
  }

  public static String formatDate(LocalDate date) {
    // Month and day are not zero-padded, so 7 March 2024 gives "3/7/2024".
    return concat(new String[]{String.valueOf(date.getMonthValue()), "/", String.valueOf(date.getDayOfMonth()), "/", String.valueOf(date.getYear())});
  }

  /**
   * A Duration keeps nanoseconds, so a date-time later in a day gets a fractional day count, and
   * one before the reference point gives a negative count.
   */
  public static BigDecimal toEpochDays(LocalDateTime dt) {
    Duration duration = Duration.between(DateTimeConstants.epochDateTime, dt);
    return toDays(duration);
  }

  public static String formatDateTime(LocalDateTime dt) {
    String month = String.valueOf(dt.getMonthValue());
    String day = String.valueOf(dt.getDayOfMonth());
    String year = String.valueOf(dt.getYear());
    int hours = dt.getHour();
    String minutes = String.valueOf(dt.getMinute());
    String seconds = String.valueOf(dt.getSecond());
    String amPm;
    // 12-hour clock: hour 13 becomes 1 PM, hour 12 stays 12 PM and hour 0 becomes 12 AM.
    if(BigDecimal.valueOf(hours).compareTo(BigDecimal.valueOf(12)) > 0) {
      amPm = "PM";
      hours = Math.subtractExact(hours, 12);
    }
    else
    if(hours == 12) {
      amPm = "PM";
    } else {
      amPm = "AM";
      if(hours == 0) hours = 12;
    }
    String hourText = String.valueOf(hours);
    // Only minutes and seconds are padded to two digits, so 13:05:09 on 7 March 2024 gives
    // "3/7/2024 1:05:09 PM".
    if(BigDecimal.valueOf(minutes.length()).compareTo(BigDecimal.valueOf(2)) < 0) {
      minutes = concat(new String[]{"0", minutes});
    }
    if(BigDecimal.valueOf(seconds.length()).compareTo(BigDecimal.valueOf(2)) < 0) {
      seconds = concat(new String[]{"0", seconds});
    }
    return concat(new String[]{concat(new String[]{concat(new String[]{concat(new String[]{concat(new String[]{concat(new String[]{month, "/"}), day}), "/"}), year}), " "}), concat(new String[]{concat(new String[]{concat(new String[]{concat(new String[]{concat(new String[]{concat(new String[]{hourText, ":"}), minutes}), ":"}), seconds}), " "}), amPm})});
  }

  /**
   * Treats a missing Boolean as false.
   */
  public static boolean isTrue(Boolean boolRef) {
    return boolRef == null ? false : boolRef;
  }

  /**
   * The OrZero and OrNull pairs below differ only in what null maps to: ZERO or null.
   */
  public static BigDecimal booleanToDecimal(Boolean bool) {
    return bool == null ? BigDecimal.ZERO : bool ? BigDecimal.ONE : BigDecimal.ZERO;
  }

  public static BigDecimal booleanToDecimalOrNull(Boolean bool) {
    return bool == null ? null : bool ? BigDecimal.ONE : BigDecimal.ZERO;
  }

  public static Long booleanToLong(Boolean value) {
    return value == null ? null : value ? (Long)1L : (Long)0L;
  }

  public static String booleanToString(Boolean value) {
    return value == null ? null : value ? "true" : "false";
  }

  public static BigDecimal dateToDecimal(LocalDate date) {
    return date == null ? BigDecimal.ZERO : toEpochDays(atMidnight(date));
  }

  public static Boolean dateToBoolean(LocalDate dt) {
    return dt == null ? null : !isEpochDate(dt);
  }

  public static BigDecimal dateToDecimalOrNull(LocalDate date) {
    return date == null ? null : toEpochDays(atMidnight(date));
  }

  public static Long dateToLong(LocalDate date) {
    return date == null ? null : toLongExact(toEpochDays(atMidnight(date)));
  }

  public static String dateToString(LocalDate date) {
    return date == null ? null : formatDate(date);
  }

  public static BigDecimal dateTimeToDecimal(LocalDateTime dt) {
    return dt == null ? BigDecimal.ZERO : toEpochDays(dt);
  }

  public static Boolean dateTimeToBoolean(LocalDateTime dt) {
    return dt == null ? null : !isEpochDateTime(dt);
  }

  public static BigDecimal dateTimeToDecimalOrNull(LocalDateTime datetime) {
    return datetime == null ? null : toEpochDays(datetime);
  }

  public static Long dateTimeToLong(LocalDateTime datetime) {
    // The day count goes through toIntExact, so it is truncated toward zero and must fit the int
    // range before it is widened to Long.
    return datetime == null ? null : Long.valueOf(toIntExact(toEpochDays(datetime)));
  }

  public static String dateTimeToString(LocalDateTime datetime) {
    return datetime == null ? null : formatDateTime(datetime);
  }

  public static BigDecimal decimalOrZero(BigDecimal decimal) {
    return decimal == null ? BigDecimal.ZERO : decimal;
  }

  public static Boolean decimalToBoolean(BigDecimal decimal) {
    return decimal == null ? null : decimal.compareTo(BigDecimal.ZERO) != 0;
  }

  public static Long decimalToLong(BigDecimal decimal) {
    return decimal == null ? null : toLongExact(decimal);
  }

  public static String decimalToString(BigDecimal decimal) {
    return decimal == null ? null : decimal.toString();
  }

  public static BigDecimal longToDecimal(Long value) {
    return value == null ? BigDecimal.ZERO : BigDecimal.valueOf(value);
  }

  public static Boolean longToBoolean(Long value) {
    return value == null ? null : value != 0;
  }

  public static BigDecimal longToDecimalOrNull(Long value) {
    return value == null ? null : BigDecimal.valueOf(value);
  }

  public static String longToString(Long value) {
    return value == null ? null : String.valueOf(value);
  }

  /**
   * Order matters: numbers are tried first, so "0" is false and "2" is true, then date-times,
   * where only the exact epoch instant is false, then TRUE or FALSE in any case. Any other text
   * throws with the upper-cased text, such as "YES".
   */
  public static boolean stringToBoolean(String str) {
    if(str == null) return false;
    String trimmed = str.trim();
    if(trimmed.length() == 0) return false;
    BigDecimal nbr = parseDecimal(trimmed);
    if(nbr != null) return nbr.compareTo(BigDecimal.ZERO) != 0;
    LocalDateTime dt = parseDateTime(trimmed, true);
    if(dt != null) return !isEpochDateTime(dt);
    String upperCase = trimmed.toUpperCase();
    if(upperCase.equals("FALSE")) return false;
    if(upperCase.equals("TRUE")) return true;
    throw EngineErrors.booleanConversionError(upperCase);
  }

  /**
   * Tries a number first, then true or false, mapped to 1 or 0, then a date-time, mapped to its
   * day count. Blank or null gives ZERO, and anything else throws with the trimmed text.
   */
  public static BigDecimal stringToDecimal(String str) {
    if(str == null) return BigDecimal.ZERO;
    String trimmed = str.trim();
    if(trimmed.length() == 0) return BigDecimal.ZERO;
    BigDecimal num = parseDecimal(trimmed);
    if(num != null) return num;
    if(stringEquals(trimmed.toUpperCase(), "FALSE")) return BigDecimal.ZERO;
    if(stringEquals(trimmed.toUpperCase(), "TRUE")) return BigDecimal.ONE;
    LocalDateTime datetime = parseDateTime(trimmed, true);
    if(datetime != null) return dateTimeToDecimal(datetime);
    throw EngineErrors.numberConversionError(trimmed);
  }

  public static BigDecimal stringToDecimalOrNull(String str) {
    return str == null ? null : stringToDecimal(str);
  }

  /**
   * Compares fields directly against 1 January 1970 rather than using DateTimeConstants.
   */
  public static boolean isEpochDate(LocalDate dt) {
    return dt.getYear() == 1970 && dt.getMonthValue() == 1 && dt.getDayOfMonth() == 1;
  }

  /**
   * Nanoseconds count too, so midnight plus one nanosecond is not the epoch instant.
   */
  public static boolean isEpochDateTime(LocalDateTime datetime) {
    return datetime.getYear() == 1970 && datetime.getMonthValue() == 1 && datetime.getDayOfMonth() == 1 && datetime.getHour() == 0 && datetime.getMinute() == 0 && datetime.getSecond() == 0 && datetime.getNano() == 0;
  }

  public static boolean isNullOrEmpty(String value) {
    return value == null || stringEquals(value, "");
  }

  /**
   * Null and "" count as equal; otherwise the comparison is exact and case-sensitive.
   */
  public static boolean equalsNullAsEmpty(String left, String right) {
    if(left == null) return isNullOrEmpty(right);
    return isNullOrEmpty(right) ? left.length() == 0 : stringEquals(left, right);
  }

  /**
   * Two strings compare as text, so "1.0" and "1" differ. Any other pair compares numerically
   * through toDecimalOrZero, so null equals 0, "1" equals 1 and true equals 1. compareTo ignores
   * scale, and a failed conversion yields false instead of throwing.
   */
  public static boolean valuesEqual(Object left, Object right) {
    if(left instanceof java.lang.String && right instanceof java.lang.String) {
      return equalsNullAsEmpty(toStringValue(left), toStringValue(right));
    }
    try {
      return toDecimalOrZero(left).compareTo(toDecimalOrZero(right)) == 0;
    } catch(RuntimeException e) {
      return false;
    }
  }

  public static boolean booleansEqual(Boolean left, Boolean right) {
    return left == null ? right == null : left.equals(right);
  }

  /**
   * BigDecimal.equals takes scale into account, so 1.0 and 1.00 are unequal here, unlike in
   * valuesEqual.
   */
  public static boolean decimalsEqual(BigDecimal left, BigDecimal right) {
    return left == null ? right == null : left.equals(right);
  }

  public static boolean longsEqual(Long left, Long right) {
    return left == null ? right == null : left.equals(right);
  }

  /**
   * Infers a type from raw text. "true" and "false" must be lower case, and only text starting
   * with a digit or '-' is tried as a number, first Integer, then Long, then Double. For example,
   * "42" gives Integer, "3000000000" gives Long and "1.5" gives Double.
   */
  public static Object parseValue(String value) {
    if(isNullOrEmpty(value)) return null;
    if(stringEquals(value, "true")) return true;
    if(stringEquals(value, "false")) return false;
    char ch = value.charAt(0);
    if(Character.isDigit(ch) || ch == '-') {
      try {
        return Integer.parseInt(value);
      } catch(RuntimeException e) {
        try {
          return Long.valueOf(value);
        } catch(RuntimeException e1) {
          try {
            return Double.parseDouble(value);
          } catch(RuntimeException e2) {
            // not a number; try it as a date-time below
          }
        }
      }
    }
    // ISO_DATE_TIME needs a time part, so "2024-03-07" falls through and comes back as the
    // original string, while "2024-03-07T10:00:00" becomes a LocalDateTime.
    try {
      return LocalDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME);
    } catch(RuntimeException e) {
      return value;
    }
  }

  /**
   * Tries the ISO, RFC 1123 and lenient parsers in that order and returns null when none of them
   * matches.
   */
  public static LocalDateTime parseDateTime(String text, boolean allowTimeOnly) {
    LocalDateTime result = parseIsoDateTime(text);
    if(result == null) {
      result = parseRfc1123DateTime(text);
    }
    if(result == null) {
      result = parseLenientDateTime(text, allowTimeOnly);
    }
    return result;
  }

  public static LocalDateTime parseIsoDateTime(String text) {
    try {
      // Each part is optional, and hour and minute default to zero, so a bare date such as
      // "2024-03-07" still resolves to midnight. Any parse failure becomes null.
      DateTimeFormatter formatter = new DateTimeFormatterBuilder()
          .appendOptional(DateTimeFormatter.ISO_DATE_TIME)
          .appendOptional(DateTimeFormatter.ISO_DATE)
          .optionalStart().appendOffset("+HH:MM", "+00:00").optionalEnd()
          .optionalStart().appendOffset("+HHMM", "+0000").optionalEnd()
          .optionalStart().appendOffset("+HH", "Z").optionalEnd()
          .parseDefaulting(ChronoField.HOUR_OF_DAY, 0L)
          .parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0L)
          .toFormatter();
      return LocalDateTime.parse(text.trim(), formatter);
    } catch(RuntimeException e) {
      return null;
    }
  }

  public static BigDecimal parseDecimal(String text) {
    try {
        // DECIMAL128 rounds to 34 significant digits. Text with grouping, such as "1,000", fails
        // and yields null so callers can try other readings.
        return new BigDecimal(text, MathContext.DECIMAL128);
    } catch(RuntimeException e) {
        return null;
    }
  }

  public static LocalDateTime parseRfc1123DateTime(String text) {
    try {
      // Expects an RFC 1123 form such as "Tue, 3 Jun 2008 11:05:30 GMT"; on failure it yields
      // null.
      return LocalDateTime.parse(text.trim(), DateTimeFormatter.RFC_1123_DATE_TIME);
    } catch(RuntimeException e) {
      return null;
    }
  }

  /**
   * Accepts an ISO, slash or dash date, an optional space, and a 12- or 24-hour time with or
   * without seconds. AM and PM are matched case-insensitively.
   */
  public static LocalDateTime parseLenientDateTime(String text, boolean allowTimeOnly) {
    try {
      String trimmed = text.trim();
      DateTimeFormatter timeFormatter = new DateTimeFormatterBuilder().parseCaseInsensitive()
          .appendOptional(DateTimeFormatter.ofPattern("h:mm:ss a"))
          .appendOptional(DateTimeFormatter.ofPattern("H:mm:ss"))
          .appendOptional(DateTimeFormatter.ofPattern("h:mm a"))
          .appendOptional(DateTimeFormatter.ofPattern("H:mm")).toFormatter();
      DateTimeFormatter isoDateFormatter = new DateTimeFormatterBuilder()
          .appendOptional(DateTimeFormatter.ofPattern("yyyy-MM-dd")).toFormatter();
      // two-digit years are read relative to 1950
      DateTimeFormatter slashDateFormatter = new DateTimeFormatterBuilder()
          .appendOptional(DateTimeFormatter.ofPattern("M/d/yyyy"))
          .appendOptional(new DateTimeFormatterBuilder().appendPattern("M/d/")
              .appendValueReduced(ChronoField.YEAR, 2, 2, 1950).toFormatter()).toFormatter();
      DateTimeFormatter dashDateFormatter = new DateTimeFormatterBuilder()
          .appendOptional(DateTimeFormatter.ofPattern("MM-dd-yyyy"))
          .appendOptional(new DateTimeFormatterBuilder().appendPattern("MM-dd-")
              .appendValueReduced(ChronoField.YEAR, 2, 2, 1950).toFormatter()).toFormatter();
      DateTimeFormatter formatter = new DateTimeFormatterBuilder().appendOptional(isoDateFormatter)
          .appendOptional(slashDateFormatter).appendOptional(dashDateFormatter)
          .optionalStart().appendLiteral(" ").optionalEnd()
          .appendOptional(timeFormatter).toFormatter();
      TemporalAccessor match;
      if(allowTimeOnly) {
        // parseBest keeps the first of these types the parsed fields can build. When allowTimeOnly
        // is false, time-only text such as "10:30" fails and yields null.
        match = formatter.parseBest(trimmed, LocalDateTime::from, LocalDate::from, LocalTime::from);
      } else {
        match = formatter.parseBest(trimmed, LocalDateTime::from, LocalDate::from);
      }
      if(match instanceof java.time.LocalDate) {
        return ((LocalDate)match).atStartOfDay();
      }
      if(match instanceof java.time.LocalTime) {
        // A bare time is placed on DateTimeConstants.epochDate.
        return ((LocalTime)match).atDate(DateTimeConstants.epochDate);
      }
      return LocalDateTime.from(match);
    } catch(RuntimeException e) {
      return null;
    }
  }

  // Splits one CSV line into column values; quoted fields stay strings, others are typed by parseValue.
  public static Row parseRow(TreeMap<String, Integer> columnMap, String csvLine) {
// Cells the line does not reach stay null, and characters after the last mapped column are ignored
// by the loop bound.
Object[] values = new Object[columnMap.size()];
int colIndex = 0;
StringBuilder sb = new StringBuilder();
// quoted means the scanner is inside quotes; quoting records that the current field was quoted, so
// it is stored as text and not typed.
boolean quoted = false;
boolean quoting = false;
for(int i = 0; i < csvLine.length() && colIndex < columnMap.size(); ++i) {
  char ch = csvLine.charAt(i);
  switch(csvLine.charAt(i)) {
    case '"':
    if(quoted) {
      quoting = true;
      quoted = false;
    } else {
      quoted = true;
    }
    break;
    case '\\':
    if(quoted) {
      // Inside quotes, a backslash copies the next character literally and skips it; outside
      // quotes it is kept as an ordinary character.
      sb.append(csvLine.charAt(++i));
    } else {
      sb.append(ch);
    }
    break;
    case ',':
    if(quoted) {
      sb.append(ch);
    } else {
    // An unquoted field goes through parseValue, so "12" becomes an Integer and an empty field
    // becomes null.
    values[colIndex++] = (quoting ? sb.toString() : parseValue(sb.toString()));
    quoting = false;
    sb.setLength(0);
    }
    break;
    default:
    sb.append(ch);
    break;
  }
}
// The last field has no trailing comma, so it is stored here, but only when it has characters; an
// empty last field, even a quoted "", stays null.
if(sb.length() > 0) {
  values[colIndex++] = (quoting ? sb.toString() : parseValue(sb.toString()));
}
return new Row(columnMap, values);
}

  public static RowCollection loadRows(TreeMap<String, Integer> columnMap, String assemblyName, String resourceName) {
// The dots of assemblyName become path separators, so "a.b" with resource "data" looks up
// "a/b/data.resource" through the context class loader.
InputStream stream = Thread.currentThread().getContextClassLoader().getResourceAsStream(concat(new String[]{concat(new String[]{concat(new String[]{String.join("/", assemblyName.split("\\.")), "/"}), resourceName}), ".resource"}));
if(stream == null) {
  throw EngineErrors.dataTableResourceNotFound(resourceName);
}
InputStreamReader isr = new InputStreamReader(stream, StandardCharsets.UTF_8);
ArrayList list = new ArrayList<Row>();
// Every line, including the first, becomes a Row; there is no header skip. try-with-resources
// closes the reader and, through it, the stream.
try (BufferedReader reader = new BufferedReader(isr)) {
  String line = reader.readLine();
  while(line != null) {
    list.add(parseRow(columnMap, line));
    line = reader.readLine();
  }
}
 catch(IOException e) {
  throw EngineErrors.adhocError(e.getMessage());
}
return new RowCollection(list);
}

  public static BigDecimal toDays(Duration duration) {
    BigDecimal seconds = toSeconds(duration);
    // Divides total seconds by DateTimeConstants.secondsPerDay at 34 significant digits, then
    // strips trailing zeros so whole results have no fractional digits.
    BigDecimal days = seconds.divide(DateTimeConstants.secondsPerDay, MathContext.DECIMAL128);
    BigDecimal trimmed = days.stripTrailingZeros();
    return trimmed;
  }

  public static BigDecimal toMillis(Duration duration) {
    BigDecimal seconds = toSeconds(duration);
    BigDecimal millis = seconds.multiply(DateTimeConstants.thousandBigDecimal, MathContext.DECIMAL128);
    BigDecimal trimmed = millis.stripTrailingZeros();
    return trimmed;
  }

  /**
   * Duration stores a negative length as negative seconds plus positive nanoseconds, so -1.5 s is
   * -2 s plus 500000000 ns, which this sum turns into -1.5.
   */
  public static BigDecimal toSeconds(Duration duration) {
    BigDecimal whole = BigDecimal.valueOf(duration.getSeconds());
    BigDecimal fractionNanos = BigDecimal.valueOf(duration.getNano());
    BigDecimal fractionSeconds = fractionNanos.divide(DateTimeConstants.billionBigDecimal, MathContext.DECIMAL128);
    BigDecimal wholeAndFraction = whole.add(fractionSeconds, MathContext.DECIMAL128);
    BigDecimal trimmed = wholeAndFraction.stripTrailingZeros();
    return trimmed;
  }

  /**
   * Null parts count as empty strings, so concat("a", null, "b") gives "ab".
   */
  public static String concat(String... strs) {
    StringBuilder sb = new StringBuilder();
    for(String str : strs) {
      sb.append(str == null ? "" : str);
    }
    return sb.toString();
  }

  /**
   * A null-safe equals: two nulls are equal.
   */
  public static boolean stringEquals(String left, String right) {
    if(left == null) return right == null;
    return left.equals(right);
  }
  /**
   * Single-method interfaces that give lambdas these call shapes; toBooleanOrNull builds a
   * StringToBooleanMapper inline.
   */
  interface ObjectSupplier { Object invoke(); }
  interface BooleanPredicate { boolean invoke(boolean value); }
  interface StringToBooleanMapper { Boolean invoke(String value); }
  interface DecimalMapper { BigDecimal invoke(MemberList value); }
  interface DecimalRowMapper { BigDecimal invoke(VariableScope value); }
  interface RowConsumer { void invoke(VariableScope value); }
  interface ValueComparator { int invoke(CollectionMemberContext left, CollectionMemberContext right); }
  interface ValueConsumer { void invoke(CollectionMemberContext value); }
  interface ContextSupplier { IFieldContext invoke(); }
  interface NotificationComparator { int invoke(Notification left, Notification right); }
  interface CriterionComparator { int invoke(TableVersion left, TableVersion right); }
  interface Action { void invoke(); }
  interface StringComparator { int invoke(String left, String right); }
  interface StringArrayFactory { String[] invoke(int size); }
}
