package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts visible e-book files inside a directory.
 */
final class EbookFileFilter implements FilenameFilter {
	final StorageScanner scanner;

	EbookFileFilter(StorageScanner storagescanner) {
		scanner = storagescanner;
	}

	@Override
	public final boolean accept(File file, String s) {
		// The name is joined to the directory's absolute path so that hidden and file checks apply
		// to the real entry.
		file = new File((new StringBuilder()).append(file.getAbsoluteFile()).append("/").append(s).toString());
		if (!file.isHidden())
		{
			// Paths containing "twmebook" in any case are rejected. The name is lowercased but the
			// extension entries are not, so entries 0 to 8 must be lowercase to match.
			if (true == file.isFile() && !file.getPath().toLowerCase().contains("twmebook") && (s.toLowerCase().endsWith(FileExtensions.extensions[2]) || s.toLowerCase().endsWith(FileExtensions.extensions[0]) || s.toLowerCase().endsWith(FileExtensions.extensions[3]) || s.toLowerCase().endsWith(FileExtensions.extensions[5]) || s.toLowerCase().endsWith(FileExtensions.extensions[6]) || s.toLowerCase().endsWith(FileExtensions.extensions[4]) || s.toLowerCase().endsWith(FileExtensions.extensions[1]) || s.toLowerCase().endsWith(FileExtensions.extensions[7]) || s.toLowerCase().endsWith(FileExtensions.extensions[8])))
				return true;
		}
		return false;
	}
}
