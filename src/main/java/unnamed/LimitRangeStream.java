/*
 * Abstract base for a stream limited to the byte range from startOffset to endOffset of an
 * underlying InputStream, optionally decrypted by a BlockCipher with a padding length. The
 * constructors only validate and store their arguments. Reading, seeking, length, availability,
 * marking and stream replacement are left to subclasses, which share the protected offsets, flags,
 * stream and decryptor.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class LimitRangeStream {

	/**
	 * readOffset starts equal to startOffset, and markOffset and marked hold the state behind
	 * isMarked and setMark.
	 */
	protected long readOffset = 0, startOffset = 0, endOffset = 0, markOffset = 0;
	protected boolean marked = false;
	protected int paddingLength = 0;
	protected InputStream  stream = null;
	protected BlockCipher decryptor = null;

	public abstract int read(byte[] destination, int index, int length)
			throws IOException;

	public abstract long length();

	public abstract long seek(long position) throws IOException;

	public LimitRangeStream(InputStream input,
			long startOffset, long endOffset)
			throws IOException {
		// Negative offsets are rejected, but an endOffset below startOffset is not checked here.
		if (startOffset < 0 || endOffset < 0) {
			throw new IndexOutOfBoundsException();
		}
		if (input == null) {
			throw new IOException("inputstream is null, LimitRangeStream@LimitRangeStream");
		}
		this.readOffset = startOffset;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.stream = input;
	}

	public LimitRangeStream(InputStream input,
			long startOffset, long endOffset,
			int paddingLength, BlockCipher decryptor) throws IOException {
		if (startOffset < 0 || endOffset < 0) {
			throw new IndexOutOfBoundsException();
		}
		if (input == null) {
			throw new IOException("inputstream is null, LimitRangeStream@LimitRangeStream");
		}
		// This constructor refuses a null decryptor, whereas the plain constructor leaves
		// decryptor null.
		if (decryptor == null) {
			throw new IOException("decryptor is null, LimitRangeStream@LimitRangeStream");
		}

		this.readOffset = startOffset;
		this.startOffset = startOffset;
		this.endOffset = endOffset;

		this.paddingLength = paddingLength;
		this.stream = input;
		this.decryptor = decryptor;
	}

	public abstract int available();

	public final boolean isMarked() {
		return this.marked;
	}

	public abstract void setStream(InputStream stream) throws IOException;

	public abstract void setMark(long position);
}
