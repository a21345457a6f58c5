package unnamed;

public final class MutableTextIndex extends TextIndex implements IndexWriter {

	public MutableTextIndex(final String text, final String lang,
			final int initialSize, final int charCount,
			final String info, final String type, final ImageMap settings) {
		super(text, lang, new int[initialSize],
				new int[initialSize], new int[initialSize], new int[initialSize],
				new byte[initialSize],
				new MemoryChunkStore(charCount, info, type), settings);
	}

	private char[] buffer;
	private int bufferPos;

	private char[] ensureBuffer(final int required) {
		char[] dest = buffer;
		if (dest == null || required > dest.length - bufferPos) {
			if (dest != null) {
				source.finishChunk();
			}
			dest = source.allocateChunk(required);
			buffer = dest;
			bufferPos = 0;
		}
		return dest;
	}

	@Override
	public final void writeOp(final byte op) {
		final int pos = this.count++;
		int[] stIx = starts;
		if (pos == starts.length) {
			final int curSize = starts.length;
			final int[] oldStarts = this.starts;

			int[] nue = new int[curSize << 1];
			if (curSize > 0) {
				System.arraycopy(oldStarts, 0, nue, 0, curSize);
			}
			this.starts = nue;

			final int[] oldEnds = this.ends;
			nue = new int[curSize << 1];
			if (curSize > 0) {
				System.arraycopy(oldEnds, 0, nue, 0, curSize);
			}
			this.ends = nue;

			final int[] oldLineStarts = this.lineStarts;
			nue = new int[curSize << 1];
			if (curSize > 0) {
				System.arraycopy(oldLineStarts, 0, nue, 0, curSize);
			}
			this.lineStarts = nue;

			final int[] oldLengths = this.lengths;
			nue = new int[curSize << 1];
			if (curSize > 0) {
				System.arraycopy(oldLengths, 0, nue, 0, curSize);
			}
			this.lengths = nue;

			final byte[] oldKinds = this.kinds;
			final byte[] nueb = new byte[curSize << 1];
			if (curSize > 0) {
				System.arraycopy(oldKinds, 0, nueb, 0, curSize);
			}
			this.kinds = nueb;
			stIx = this.starts;
		}
		if (pos > 0) {
			lengths[pos] = lengths[pos - 1];
		}
		final int copyFrom = source.chunkCount();
		stIx[pos] = copyFrom == 0 ? 0 : copyFrom - 1;
		ends[pos] = bufferPos;
		lineStarts[pos] = 0;
		kinds[pos] = op;
	}

	@Override
	public final void writeString(final byte op, final byte flags,
			final String val) {
		final short len = (short) val.length();
		final char[] buf = ensureBuffer(len + 3);
		lineStarts[count - 1]++;
		int pos = bufferPos;
		buf[pos++] = '\u0004';
		buf[pos++] = (char) ((flags << 8) + op);
		buf[pos++] = (char) len;
		val.getChars(0, len, buf, pos);
		bufferPos = pos + len;
	}

	@Override
	public final void writeBool(final byte op, final boolean val) {
		final char[] buf = ensureBuffer(2);
		int pos = bufferPos;
		lineStarts[count - 1]++;
		buf[pos++] = '\u0003';
		short result = val ? (short) (op + 256) : (short) op;
		buf[pos++] = (char) result;
		bufferPos = pos;
	}

	@Override
	public final void writeShort(final short length) {
		final char[] buf = ensureBuffer(2);
		int pos = bufferPos;
		lineStarts[count - 1]++;
		buf[pos++] = '\u0006';
		buf[pos++] = (char) length;
		bufferPos = pos;
	}

	@Override
	public final void writeChars(final char[] array, final int off,
			final int len) {
		final char[] buf = ensureBuffer(len + 3);
		lineStarts[count - 1]++;
		int pos = bufferPos;
		buf[pos++] = '\u0001';
		buf[pos++] = (char) len;
		buf[pos++] = (char) (len >> 16);
		System.arraycopy(array, off, buf, pos, len);
		bufferPos = pos + len;
		lengths[count - 1] += len;
	}

	@Override
	public final void writeNamed(final String name, final short start,
			final boolean flag) {
		final int len = name.length();
		final char[] buf = ensureBuffer(len + 4);
		lineStarts[count - 1]++;
		int pos = bufferPos;
		buf[pos++] = '\u0002';
		buf[pos++] = (char) start;
		buf[pos++] = (char) len;
		name.getChars(0, len, buf, pos);
		pos += len;
		buf[pos++] = (char) (flag ? 1 : 0);
		bufferPos = pos;
	}
}
