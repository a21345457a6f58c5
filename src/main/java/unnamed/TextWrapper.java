/*
 * Holds one String in a public mutable field.
 */
package unnamed;

public final class TextWrapper {
    public String text = null;

    public TextWrapper(String text) {
        this.text = text;
    }
}
