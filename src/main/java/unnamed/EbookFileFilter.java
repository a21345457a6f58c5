/*
 * Accepts a directory entry only if it is a visible regular file, its path does not contain
 * twmebook in any letter case, and its name ends with one of entries 0 to 8 of
 * FileExtensions.extensions.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class EbookFileFilter implements FilenameFilter {
	final StorageScanner scanner;

	EbookFileFilter(StorageScanner storagescanner) {
		scanner = storagescanner;
	}

	@Override
	public final boolean accept(File file, String name) {
		// The full path is rebuilt from directory and name so the hidden and file checks apply to
		// the entry itself; names are lowercased before matching, so only lowercase extension
		// entries can match.
		file = new File((new StringBuilder()).append(file.getAbsoluteFile()).append("/").append(name).toString());
		if (!file.isHidden())
		{
			if (true == file.isFile() && !file.getPath().toLowerCase().contains("twmebook") && (name.toLowerCase().endsWith(FileExtensions.extensions[2]) || name.toLowerCase().endsWith(FileExtensions.extensions[0]) || name.toLowerCase().endsWith(FileExtensions.extensions[3]) || name.toLowerCase().endsWith(FileExtensions.extensions[5]) || name.toLowerCase().endsWith(FileExtensions.extensions[6]) || name.toLowerCase().endsWith(FileExtensions.extensions[4]) || name.toLowerCase().endsWith(FileExtensions.extensions[1]) || name.toLowerCase().endsWith(FileExtensions.extensions[7]) || name.toLowerCase().endsWith(FileExtensions.extensions[8])))
				return true;
		}
		return false;
	}
}
