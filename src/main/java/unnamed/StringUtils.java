/*
 * A single static join helper built on a StringBuilder.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

/**
 * Text helpers of the metadata readers.
 */
public final class StringUtils {
	/**
	 * The items in order with the separator between them; a null collection gives "".
	 */
	public static String join(Collection items, String separator) {
		StringBuilder builder = new StringBuilder();
		if (items != null) {
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				builder.append(iterator.next());
				// The separator is added only when another item follows, so there is no trailing
				// separator: [a, b, c] with ", " gives "a, b, c". A null item is appended as
				// "null".
				if (iterator.hasNext())
					builder.append(separator);
			}
		}
		return builder.toString();
	}
}
