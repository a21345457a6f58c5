/*
 * A base value type with three shared sentinel instances for null, false and true.
 */
package unnamed;

public class Marker {
	static final Marker nullValue = new Marker();

	static final Marker falseValue = new Marker();

	static final Marker trueValue = new Marker();
}
