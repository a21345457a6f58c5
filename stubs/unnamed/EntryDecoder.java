// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipException;

/** Reads one entry's data: stored entries as they are, deflated ones through java.util.zip.Inflater. */
public abstract class EntryDecoder {
	public abstract int available();

	public abstract int read() throws IOException;

	public abstract int read(byte[] b, int off, int len) throws IOException;

	static EntryDecoder create(ZipStreamReader reader, ZipEntryHeader header) throws IOException {
		switch (header.method) {
			case 0: return new LimitedEntryReader(reader, header);
			case 8: return new Inflating(reader, header);
			default: throw new ZipException("Unsupported method of compression: " + header.method);
		}
	}

	static void release(EntryDecoder decoder) {
		if (decoder instanceof Inflating) ((Inflating) decoder).inflater.end();
	}

	private static final class Inflating extends EntryDecoder {
		final Inflater inflater = new Inflater(true);
		private final ZipStreamReader in;
		private final ZipEntryHeader header;
		private final byte[] buffer = new byte[4096];
		private int produced;
		private boolean fed;

		Inflating(ZipStreamReader in, ZipEntryHeader header) {
			this.in = in;
			this.header = header;
		}

		@Override
		public int available() {
			// Sizes can be 0 in the local header (data descriptor), so 1 stands for "more to come".
			return inflater.finished() ? 0 : (int) Math.max(1, header.uncompressedSize - produced);
		}

		@Override
		public int read() throws IOException {
			byte[] one = new byte[1];
			return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			try {
				int n;
				while ((n = inflater.inflate(b, off, len)) == 0) {
					if (inflater.finished() || inflater.needsDictionary() || len == 0) return -1;
					if (inflater.needsInput()) {
						int k = in.read(buffer, 0, buffer.length);
						if (k <= 0) {
							// nowrap inflaters may want one extra byte at the very end
							if (fed) return -1;
							fed = true;
							buffer[0] = 0;
							k = 1;
						}
						inflater.setInput(buffer, 0, k);
					}
				}
				produced += n;
				return n;
			} catch (DataFormatException e) {
				throw new ZipException(e.getMessage());
			}
		}
	}
}
