package unnamed;

/**
 * The host of a circle menu (held in the menu's listenerRef). position is the angle of the chosen
 * item: 0, 90, 180, ... as the menu lays them out.
 */
public interface CircleMenuListener {
	/** The up (true) or down (false) button of the item at position. */
	public void onCircleButton(int position, boolean up);

	/** The ring was released on the item at position. */
	public void onCircleItem(int position);

	/** The colour picker of the item at position picked color (ARGB). */
	public void onCircleColor(int position, int color);
}
