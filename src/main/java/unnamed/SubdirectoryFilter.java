/*
 * FileFilter that accepts a file only when it is a directory and is not hidden. On Unix-like
 * systems a hidden file is one whose name starts with a dot.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the visible subdirectories that StorageScanner walks into.
 */
final class SubdirectoryFilter implements FileFilter {
	final StorageScanner scanner;

	SubdirectoryFilter(StorageScanner storagescanner) {
		scanner = storagescanner;
	}

	@Override
	public final boolean accept(File file) {
		return file.isDirectory() && !file.isHidden();
	}
}
