/*
 * Finds cover image bytes for a book file. For .epub, .pdf, .gva and .gvi files it reads the first
 * png or jpg in the same directory whose name starts with the book's name. For .gep files it reads
 * META-INF/cover.jpg from the zip archive. In every other case, or when reading fails, it returns
 * null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class CoverImageLoader {
    public CoverImageLoader() {
    }

    public static byte[] loadCover(String path) {
// The labelled block exists so a file with no parent directory can jump straight to the final
// return null.
label0:
        {
            File directory;
            File file = new File(path);
            directory = file.getParentFile();
            File imageFiles[];
            if (directory == null)
                break label0;
            imageFiles = directory.listFiles(new ImageFileFilter());

            // Indices 2, 1, 5 and 3 of FileExtensions.extensions are .epub, .pdf, .gva and .gvi,
            // and the comparison ignores case.
            if ((!path.toLowerCase().endsWith(FileExtensions.extensions[2])) && (!path.toLowerCase().endsWith(FileExtensions.extensions[1])) && (!path.toLowerCase().endsWith(FileExtensions.extensions[5])) && (!path.toLowerCase().endsWith(FileExtensions.extensions[3]))) {

                if (path.toLowerCase().endsWith(FileExtensions.extensions[4])) {
                    ZipArchive archive = new ZipArchive(path);
                    archive.setOwner(BookHost.fromPath(path));

                    try {
                        // Any failure here is printed and falls through to return null.
                        InputStream input_cover = archive.openStream("META-INF/cover.jpg");
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        StreamCopier.copyStream(input_cover, output);
                        output.flush();

                        byte[] byteArray = output.toByteArray();
                        input_cover.close();

                        return byteArray;
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The last four characters of the name are dropped. "Book.pdf" gives "book", and
                // "Novel.epub" gives "novel.", which still matches "novel.jpg".
                String withoutExtension = file.getName().toLowerCase().substring(0, file.getName().length() - 4);

                // The first matching file in listing order wins. A file that fails to read is
                // skipped and the next one is tried.
                for (int i = 0; i < imageFiles.length; i++) {
                    if (!imageFiles[i].exists() || !imageFiles[i].getName().toLowerCase().startsWith(withoutExtension)) {
                        continue;
                    }

                    try {
                        InputStream input_cover = new FileInputStream(imageFiles[i]);

                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        StreamCopier.copyStream(input_cover, output);
                        output.flush();
                        byte[] byteArray = output.toByteArray();
                        input_cover.close();
                        return byteArray;
                    }
                    catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
