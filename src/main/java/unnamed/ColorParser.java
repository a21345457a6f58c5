/*
 * Turns the names "orange", "grey" and "blue" into packed Android color ints.
 */
package unnamed;

import android.graphics.Color;

public final class ColorParser {

	private ColorParser()
	{
	}

	public static final int colorFromName (String colorName)
	{
		// Any other name returns -1, which as a color int is opaque white. A null name throws from
		// equals.
		int colorValue = -1;
		if (colorName.equals("orange"))
		{
			colorValue = Color.parseColor("#ff8400");
		} 
		else if (colorName.equals("grey"))
		{
			colorValue = Color.parseColor("#6a6a6a6a");
		} 
		else if (colorName.equals("blue"))
		{
			colorValue = Color.parseColor("#2eb4ff");
		}
		return colorValue;
	}
}
