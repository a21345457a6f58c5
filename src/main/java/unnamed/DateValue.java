/*
 * Checks date text on construction and keeps it as a string; the two comparisons then work on that
 * text alone.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * A UTC time in the form yyyy-MM-ddTHH:mm:ss. Two values compare by their text, which orders
 * them in time since every field has a fixed width.
 */
public final class DateValue {
	public String value = "";

	public DateValue(String text) throws DateParseException {
		if (!isValid(text))
			throw new DateParseException("time format is illegal, time = " + text, "DateValue@DateValue");
		value = text;
	}

	/**
	 * True for a real date in the fixed form; month 13 or day 32 is rejected.
	 */
	public static boolean isValid(String text) {
		// The pattern fixes each field's width, which the text comparisons need; the parser then
		// checks the values.
		if (text == null || !text.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}"))
			return false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// Non-lenient parsing rejects out-of-range fields such as 2021-02-30 instead of rolling
		// them into the next month.
		sdf.setLenient(false);
		try {
			sdf.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	public final boolean isNotBefore(DateValue other) {
		// E.g. 2021-03-01T00:00:00 against 2021-02-28T23:59:59 compares greater at the month
		// digits, so it is not before.
		return value.compareTo(other.value) >= 0;
	}

	public final boolean isNotAfter(DateValue other) {
		return value.compareTo(other.value) <= 0;
	}
}
