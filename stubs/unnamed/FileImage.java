// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** An image stored in a file (or archive entry) at offset, length bytes long (-1: to the end). */
public final class FileImage implements BookImage {
	public final BookHost host;
	public final int offset;
	private int length;

	public FileImage(MimeType mimeType, BookHost host, int offset, int length) {
		this.host = host;
		this.offset = offset;
		this.length = length;
	}

	public byte[] getBytes() throws IOException {
		InputStream in = host.open();
		try {
			for (long skip = offset; skip > 0;) {
				long n = in.skip(skip);
				if (n <= 0) throw new IOException("image offset past the end");
				skip -= n;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((length < 0 || out.size() < length) && (n = in.read(buffer, 0, length < 0 ? buffer.length : Math.min(buffer.length, length - out.size()))) > 0) {
				out.write(buffer, 0, n);
			}
			if (length < 0) length = out.size();
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The data of an imagefile: URI for ImageViewActivity: path, offset and length split by '\0'. */
	public String getURI() throws IOException {
		if (length < 0) getBytes();
		return "imagefile://" + host.getPath() + "\0" + offset + "\0" + length;
	}
}
