package unnamed;

/**
 * Thing which can resolve an item's start and end
 */
interface RangeResolver {
	public LayoutItem resolveStart(LayoutView v);

	/**
	 * Reports whether the start has no bound to resolve against.
	 */
	public boolean isOpenStart();

	public LayoutItem resolveEnd(LayoutView v);
}
