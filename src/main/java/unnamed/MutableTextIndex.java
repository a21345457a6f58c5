package unnamed;

public final class MutableTextIndex extends TextIndex implements IndexWriter {

	public MutableTextIndex(final String text, final String lang,
			final int initialSize, final int chunkSize,
			final String info, final String type, final ImageMap images) {
		super(text, lang, new int[initialSize],
				new int[initialSize], new int[initialSize], new int[initialSize],
				new byte[initialSize],
				new MemoryChunkStore(chunkSize, info, type), images);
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
	public final void beginEntry(final byte kind) {
		final int pos = this.count++;
		if (pos == startChunks.length) {
			final int curSize = startChunks.length;
			final int[] oldStartChunks = this.startChunks;

			int[] grown = new int[curSize << 1];
			if (curSize > 0) {
				System.arraycopy(oldStartChunks, 0, grown, 0, curSize);
			}
			this.startChunks = grown;

			final int[] oldStartPositions = this.startPositions;
			grown = new int[curSize << 1];
			if (curSize > 0) {
				System.arraycopy(oldStartPositions, 0, grown, 0, curSize);
			}
			this.startPositions = grown;

			final int[] oldRecordCounts = this.recordCounts;
			grown = new int[curSize << 1];
			if (curSize > 0) {
				System.arraycopy(oldRecordCounts, 0, grown, 0, curSize);
			}
			this.recordCounts = grown;

			final int[] oldLengths = this.lengths;
			grown = new int[curSize << 1];
			if (curSize > 0) {
				System.arraycopy(oldLengths, 0, grown, 0, curSize);
			}
			this.lengths = grown;

			final byte[] oldKinds = this.kinds;
			final byte[] grownKinds = new byte[curSize << 1];
			if (curSize > 0) {
				System.arraycopy(oldKinds, 0, grownKinds, 0, curSize);
			}
			this.kinds = grownKinds;
		}
		if (pos > 0) {
			lengths[pos] = lengths[pos - 1];
		}
		final int chunkCount = source.chunkCount();
		startChunks[pos] = chunkCount == 0 ? 0 : chunkCount - 1;
		startPositions[pos] = bufferPos;
		recordCounts[pos] = 0;
		kinds[pos] = kind;
	}

	@Override
	public final void writeString(final byte op, final byte flags,
			final String val) {
		final short len = (short) val.length();
		final char[] buf = ensureBuffer(len + 3);
		recordCounts[count - 1]++;
		int pos = bufferPos;
		buf[pos++] = '\u0004';
		buf[pos++] = (char) ((flags << 8) + op);
		buf[pos++] = (char) len;
		val.getChars(0, len, buf, pos);
		bufferPos = pos + len;
	}

	@Override
	public final void writeStyle(final byte flags, final boolean inline) {
		final char[] buf = ensureBuffer(2);
		int pos = bufferPos;
		recordCounts[count - 1]++;
		buf[pos++] = '\u0003';
		short result = inline ? (short) (flags + 256) : (short) flags;
		buf[pos++] = (char) result;
		bufferPos = pos;
	}

	@Override
	public final void writeShort(final short length) {
		final char[] buf = ensureBuffer(2);
		int pos = bufferPos;
		recordCounts[count - 1]++;
		buf[pos++] = '\u0006';
		buf[pos++] = (char) length;
		bufferPos = pos;
	}

	@Override
	public final void writeChars(final char[] array, final int off,
			final int len) {
		final char[] buf = ensureBuffer(len + 3);
		recordCounts[count - 1]++;
		int pos = bufferPos;
		buf[pos++] = '\u0001';
		buf[pos++] = (char) len;
		buf[pos++] = (char) (len >> 16);
		System.arraycopy(array, off, buf, pos, len);
		bufferPos = pos + len;
		lengths[count - 1] += len;
	}

	@Override
	public final void writeImage(final String name, final short offset,
			final boolean cover) {
		final int len = name.length();
		final char[] buf = ensureBuffer(len + 4);
		recordCounts[count - 1]++;
		int pos = bufferPos;
		buf[pos++] = '\u0002';
		buf[pos++] = (char) offset;
		buf[pos++] = (char) len;
		name.getChars(0, len, buf, pos);
		pos += len;
		buf[pos++] = (char) (cover ? 1 : 0);
		bufferPos = pos;
	}
}
