package unnamed;

/**
 * Told by PagerHeader which title a tap selected.
 */
public interface PagerListener {
	void onHeaderClicked(int position);
}
