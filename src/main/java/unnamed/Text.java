/*
 * Holds one string in a package-private field named text.
 */
package unnamed;

public final class Text {
	String text = "";

	public Text(String aText) {
		text = aText;
	}
}
