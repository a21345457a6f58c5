/*
 * Plain holder with public fields, all null or zero until a caller fills them.
 */
package unnamed;

import java.util.Date;

/**
 * A book file listed by the Wi-Fi storage device: path, size in bytes, modification time.
 */
public final class FileInfo {
	public String path;
	public long size;
	public Date lastModified;
}
