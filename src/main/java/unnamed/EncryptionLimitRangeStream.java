/*
 * Decrypting range reader over an underlying stream. Its offsets, padding length, mark state,
 * stream and decryptor are inherited fields. read checks for the end, clamps the request to the
 * range and flags the last read. readData then hands out buffered plaintext, reads and decrypts
 * whole 512-byte units in the caller's array, and reads ahead to finish a partial unit. seek,
 * setStream and setMark move the position while keeping readOffset (raw bytes consumed) and
 * bufferPos (decrypted bytes not yet returned) consistent.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypting view of the range [startOffset, endOffset). Data is decrypted in independent 512-byte
 * blocks, and bytes read ahead but not yet returned stay decrypted in buffer[0..bufferPos). The
 * trailing paddingLength bytes of the range are never handed to callers.
 */
public final class EncryptionLimitRangeStream extends LimitRangeStream {
	/**
	 * Sized to one unit so that a partial unit can be topped up and decrypted whole.
	 */
	private byte[] buffer = new byte[512];
	private int bufferPos = 0;
	/**
	 * Set by read when a request reaches into the padding. readData clears it after trimming.
	 */
	private boolean needPadding = false;

	public EncryptionLimitRangeStream(InputStream inputStream, long startOffset,
			long endOffset, int paddingLength, BlockCipher decryptor)
			throws IOException {
		super(inputStream, startOffset, endOffset, paddingLength, decryptor);
	}
	
	/**
	 * Expects read to have already clamped length to the range.
	 */
	private int readData(byte[] buffer, int offset, int length) throws IOException {
		if (buffer == null) {
			throw new NullPointerException();
		} else if ((offset < 0) || (length < 0) || (length > buffer.length - offset)) {
			throw new IndexOutOfBoundsException();
		} else if (length == 0) {
				return 0;
		}
		
		int readCount = 0;
		
		// The read-ahead buffer is served first. When needPadding is set, the trailing paddingLength
		// bytes are cut from the count returned.
		if (this.bufferPos > 0) {
			// An exact match empties the buffer. On the last read, the padding bytes are simply
			// not counted.
			if (length == this.bufferPos) {
				if (this.needPadding) {
					length -= this.paddingLength;
					this.needPadding = false;
				}
				System.arraycopy(this.buffer, 0, buffer, offset, length);
				this.bufferPos = 0;
				return length;
			} else if (length < this.bufferPos) {
				if (this.needPadding) {
					if (this.bufferPos < paddingLength) {
						throw new IOException("buffser size is less than padding, EncryptionLimitRangeStream@EncryptionLimitRangeStream");
					}
					// Only the bytes before the trailing paddingLength are handed out, and they leave
					// the buffer, so the next read ends the range.
					length = (int) (this.endOffset - this.paddingLength - this.readOffset + this.bufferPos);
					this.needPadding = false;
					// For example, with endOffset 2048, paddingLength 4, readOffset 2048 and
					// bufferPos 100, length becomes 96, and the 4 bytes left in the buffer are the
					// padding.
					System.arraycopy(this.buffer, 0, buffer, offset, length);
					System.arraycopy(this.buffer, length, this.buffer, 0, this.bufferPos - length);
					this.bufferPos -= length;
					return length;
				}
				System.arraycopy(this.buffer, 0, buffer, offset, length);
				System.arraycopy(this.buffer, length, this.buffer, 0, this.bufferPos - length);
				this.bufferPos -= length;
				return length;
			} else {
				System.arraycopy(this.buffer, 0, buffer, offset, this.bufferPos);
				readCount = this.bufferPos;
				this.bufferPos = 0;
			}
		}
		
		// Whatever the buffer didn't cover is read straight into the caller's array and decrypted
		// there.
		int remainLen = length - readCount;
		int readLen;
		// The underlying stream may deliver the count in several reads; ending short of it throws.
		readLen = StreamUtils.readFully(this.stream, buffer, readCount + offset, remainLen);
		if (readLen != remainLen) {
			throw new IOException(
					"need more data to read, readlen = " + Integer.toString(readLen) + ", remain read len = " + Integer.toString(remainLen) + ", pos = " + Long.toString(this.readOffset) + ", bufPos = " + Long.toString(this.bufferPos) + ", endPos = " + Long.toString(this.endOffset) + ", EncryptionLimitRangeStream@readData");
		}
		// readOffset counts raw bytes taken from the stream, including any still held decrypted in
		// the buffer.
		this.readOffset += readLen;
		int nBlock = remainLen / 512;
		
		try {
			int i = 0;
			while (i < nBlock) {
				// The decryptor is reset before every unit, so each 512-byte unit decrypts
				// independently of the ones before it.
				this.decryptor.reset();
				if (this.decryptor.transform(buffer, readCount + offset, 512, buffer, readCount + offset, false) != 512) {
					// A short transform count is only printed, and reading goes on.
					System.out.println("decrypt fail, EncryptionLimitRange@readData");
				}
				i+=1;
				readCount +=512;
			}
		} catch (Exception e) {
			throw new IOException(
					"cipherexception : " + e.getMessage() + ", EncryptionLimitRangeStream@readData");
		}
		
		// For a partial unit, the raw tail is copied into the buffer and topped up to 512 or to
		// endOffset, then decrypted. Only the first remained bytes go back to the caller. For
		// example, remainLen 700 gives 1 unit and remained 188. Up to 324 more bytes are read, and
		// bufferPos ends at 324.
		int remained = remainLen - 512 * nBlock;
		if (remained > 0) {
			System.arraycopy(buffer, readCount + offset, this.buffer, 0, remained);
			this.bufferPos = remained;
			int bufReadLen = 0;
			try {
				if (this.endOffset - this.readOffset > 512 - remained) {
					bufReadLen = StreamUtils.readFully(this.stream, this.buffer, remained, 512 - remained);
				} else {
					bufReadLen = StreamUtils.readFully(this.stream, this.buffer, remained, (int) (this.endOffset - this.readOffset));
				}
				if (bufReadLen > 0) {
					this.bufferPos += bufReadLen;
					this.readOffset += bufReadLen;
				}
				// CBC needs whole 16-byte blocks, so a read that stops off a 16-byte boundary
				// fails here.
				if (this.bufferPos % 16 > 0) {
					throw new IOException("buffer size isn't multiple of decryptor's block size, EncryptionLimitRangeStream@readData");
				}
				nBlock = this.bufferPos / 512;
				int tailLen = this.bufferPos % 512;
				
				for(int i = 0; i < nBlock; i++) {
					this.decryptor.reset();
					this.decryptor.transform(this.buffer, i * 512, 512, this.buffer, i * 512, false);
				}
				if (tailLen > 0) {
					this.decryptor.reset();
					this.decryptor.transform(this.buffer, nBlock * 512, tailLen, this.buffer, nBlock * 512, false);
				}
				
				System.arraycopy(this.buffer, 0, buffer, readCount + offset, remained);
				this.bufferPos -= remained;
				System.arraycopy(this.buffer, remained, this.buffer, 0, this.bufferPos);
				
			} catch (Exception e) {
				throw new IOException(
						"cipherexception(decrypt memory buffer data fail) : " + e.getMessage() + "EncryptionLimitRangeStream@readData");
			} 
		}
		// On the final read, the length and readOffset both drop by paddingLength minus the bytes
		// still buffered.
		if (this.needPadding) {
			// For example, with paddingLength 16 and nothing buffered, length drops by 16 and
			// readOffset ends at endOffset - 16. The end check in read then returns -1 on the next
			// call.
			length -= this.paddingLength - this.bufferPos;
			this.readOffset -= this.paddingLength - this.bufferPos;
			this.needPadding = false;
		}
		return length;
	}

	@Override
	public final int read(byte[] buffer, int offset, int length)
			throws IOException {
		if (buffer == null) {
			throw new NullPointerException();
		} else if ((offset < 0) || (length < 0) || (length > buffer.length - offset)) {
			throw new IndexOutOfBoundsException();
		} else if (length == 0) {
			return 0;
		} else if (this.readOffset + this.paddingLength - this.bufferPos >= this.endOffset) {
			return -1;
		}
		
		// For example, with endOffset 1040, readOffset 912, bufferPos 0, paddingLength 8 and
		// length 200: since 912 + 200 ≥ 1032, length is cut to 128 and needPadding is set.
		// readData then returns 120.
		int maxLen = (int) (this.endOffset - this.readOffset + this.bufferPos);
		if (this.readOffset - this.bufferPos + length >= this.endOffset - this.paddingLength) {
			if (maxLen < length) {
				length = maxLen;
			}
			this.needPadding = true;
		}
		return readData(buffer, offset, length);
	}

	@Override
	public final long length() {
		// The padding is not counted as content.
		return this.endOffset - this.startOffset - this.paddingLength;
	}

	@Override
	public final long seek(long length) throws IOException {
		// A request past the end is clamped. A request that fits in the buffer is consumed through
		// read. Otherwise the buffer is dropped, whole units are skipped raw, and the leftover is
		// read through read so the buffer state stays decrypted.
		if (length <= 0) {
			return 0;
		}
		long skipLen = 0;
		
		if (this.readOffset - this.bufferPos + length > this.endOffset) {
			length = this.endOffset - this.readOffset + this.bufferPos;
		}
		
		if (length <= this.bufferPos) {
			byte[] buffer = new byte[(int) length];
			skipLen = read(buffer, 0, (int) length);
		} else {
			int readCount = this.bufferPos;
			length -= this.bufferPos;
			// remain counts whole 512-byte units and nBlock the leftover bytes. For example, with
			// bufferPos 0, a seek of 1300 gives remain 2 and nBlock 276: 1024 raw bytes are
			// skipped, then 276 are read, for a result of 1300.
			int remain = (int) (length / 512L); 
			int nBlock = (int) (length % 512L);
			
			skipLen = 0;
			// Stops early if skip returns 0, so a stream that won't skip gives a shorter result.
			for (long n; skipLen < remain * 512L && (n = this.stream.skip(remain * 512L - skipLen)) > 0; ) {
				skipLen += n;
			}
			if (skipLen < 0) {
				throw new IOException("skip data fail, EncryptionLimitRangeStream@skip");
			}
			this.bufferPos = 0;
			this.decryptor.reset();
			this.readOffset += skipLen;
			if (nBlock > 0) {
				byte[] buffer = new byte[nBlock];
				remain = read(buffer, 0, nBlock);
				if (remain >= 0) {
					skipLen += remain;
				} else {
					throw new IOException("read remain data fail, EncryptionLimitRangeStream@skip");
				}
			}
			skipLen += readCount;
		}
		return skipLen;
	}

	@Override
	public final void setStream(InputStream stream) throws IOException {
		if (stream == null) {
			throw new IOException("inputstream is null, EncryptionLimitRangeStream@reset");
		}
		this.bufferPos = 0;
		this.decryptor.reset();
		this.readOffset = 0;
		this.stream = stream;
		
		if (this.marked) {
			long skipped = this.markOffset - this.startOffset;
			int remain = (int)(skipped / 512L);
			int nBlock = (int)(skipped % 512L);
			// With a mark, the new stream is taken to start at offset 0. It skips startOffset plus
			// whole units of the marked distance, and the leftover bytes are read and thrown away.
			skipped = this.stream.skip(this.startOffset + remain * 512L);
			if (skipped < 0) {
				throw new IOException("skip data fail, EncryptionLimitRangeStream@rest");
			}
			this.readOffset += skipped;
			if (nBlock > 0) {
				byte[] buffer = new byte[nBlock];
				int readlen = read(buffer, 0, buffer.length);
				if (readlen < 0) {
					throw new IOException("drop remain data fail, EncryptionLimitRangeStream@reset");
				}
			}
			
		} else {
			this.readOffset = this.startOffset;
		}
	}

	@Override
	public final int available() {
		// Excludes the trailing paddingLength bytes, never goes below 0, and is truncated to int.
		long count = this.endOffset - this.readOffset + this.bufferPos;
		count -= this.paddingLength;
		return (count > 0) ? (int)count : 0;
	}

	@Override
	public final void setMark(long position) {
		// A position outside [startOffset, endOffset] clears the mark. Otherwise the mark
		// records the current logical offset, which is the raw offset minus buffered bytes.
		if ((position < this.startOffset) || (position > this.endOffset)) {
			this.marked = false;
			this.markOffset = 0;
		} else {
			// When the mark is cleared, setStream falls back to startOffset.
			this.markOffset = this.readOffset - this.bufferPos;
			this.marked = true;
		}
	}
}
