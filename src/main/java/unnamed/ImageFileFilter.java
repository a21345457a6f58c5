/*
 * A filename filter that accepts only visible regular files ending in .png or .jpg, ignoring case.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class ImageFileFilter implements FilenameFilter {

    ImageFileFilter() {
        super();
    }

    @Override
    public final boolean accept(File directory, String filename) {
        // The filter rebuilds the full path from the directory and the name so it can test whether
        // the file is hidden or a regular file.
        File file = new File(directory.getAbsoluteFile() + "/" + filename);
        //Don't add hidden files
        if(file.isHidden())
            return false;
        else
            return  true==file.isFile() && (filename.toLowerCase().endsWith(".png") || filename.toLowerCase().endsWith(".jpg"));
    }
}
