// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Sequential reader over the archive file; seeking backwards reopens it. */
public final class ZipStreamReader {
	private final StreamSource source;
	private InputStream in;
	public int position;

	ZipStreamReader(StreamSource source) throws FileNotFoundException {
		this.source = source;
		in = new BufferedInputStream(source.open(), 8192);
	}

	public int read() throws IOException {
		int b = in.read();
		if (b >= 0) position++;
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		int n = in.read(b, off, len);
		if (n > 0) position += n;
		return n;
	}

	public void skipForward(int n) throws IOException {
		while (n > 0) {
			long s = in.skip(n);
			if (s <= 0) {
				if (in.read() < 0) return;
				s = 1;
			}
			n -= s;
			position += s;
		}
	}

	public void skipBackward(int n) throws IOException {
		int target = position - n;
		in.close();
		in = new BufferedInputStream(source.open(), 8192);
		position = 0;
		skipForward(target);
	}

	public void seek(int offset) throws IOException {
		if (offset >= position) skipForward(offset - position);
		else skipBackward(position - offset);
	}

	public void close() throws IOException {
		in.close();
	}
}
