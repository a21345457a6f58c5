/*
 * Known book file extensions and a helper that extracts a file's extension.
 */
package unnamed;

public final class FileExtensions {

    /**
     * Other code picks entries by index, for example CoverImageLoader, so this order must stay
     * fixed.
     */
    public static final String[] extensions = {".geb", ".pdf", ".epub", ".gvi", ".gep", ".gva", ".mp4", ".swf", ".gfl"};
    
    public int[] supportedTypes = {0, 1};
    
    
    public FileExtensions() {
    }

    /**
     * Returns the text after the last dot. "a.b.pdf" gives "pdf", and a name with no dot is
     * returned whole.
     */
    public static String getExtension(String file) {
        String allparts[] = file.split("\\.");
        return allparts[allparts.length - 1];
    }
}
