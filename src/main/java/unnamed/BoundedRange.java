/*
 * Resolves a range over a layout view's entries by matching the from and to bounds against the
 * view's layout.
 */
package unnamed;

final class BoundedRange implements RangeResolver {
	Measurable from;
	Measurable to;
	
	@Override
	public final LayoutItem resolveStart(final LayoutView v) {
		return v.layout.findFirstMatching(from);
	}
	
	@Override
	public final boolean isOpenStart() {
		// A missing from bound marks the range as open at its start.
		return from == null;
	}
	
	@Override
	public final LayoutItem resolveEnd(final LayoutView v) {
		return v.layout.findLastMatching(to);
	}
}
