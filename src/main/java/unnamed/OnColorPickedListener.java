/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package unnamed;

/**
 * Told by ColorPickerView when a press that began on its centre disc ends there.
 */
public interface OnColorPickedListener {
	public void onColorPicked();
}
