/*
 * Wraps the container's data in one of two readers chosen once at construction from the permission
 * state: a range stream that decrypts, or a raw DcfInputStream. Every read, skip and reset first
 * checks that a reader exists and access was granted, and read and skip add the amount moved to
 * bytesRead, which mark and reset use as the position. Reset reopens the data file rather than
 * rewinding the old stream.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Content stream of a book's main container (index 1), built with the device, date and PIN
 * checks on. Encrypted content (status 0) is read after its 16-byte IV through an
 * EncryptionLimitRangeStream, 512-byte blocks each decrypted from the IV and the padding of the
 * last block left out; plain content (status 1) is read as stored. When access was not granted
 * (status -1) every read throws.
 */
public class EncryptedStream extends ContentInputStream {
	/**
	 * At most one of range and plain is set; both stay null when access was not granted.
	 */
	private LimitRangeStream range = null;
	private DcfInputStream plain = null;
	/**
	 * The value of bytesRead at the last mark, counted in content bytes after the IV.
	 */
	private long markPosition = 0;

	public EncryptedStream(OdrmBox container, GauRecord rights, RightsParser credentials, PermissionState status,
			KeyCard keyCard, Context context) throws IOException, ContentException, PermissionDeniedException,
			UnauthorizedException, LicenseException, CryptoException, AccessDeniedException2 {
		this(container, rights, credentials, status, keyCard, context, true);
	}

	EncryptedStream(OdrmBox container, GauRecord rights, RightsParser credentials, PermissionState status,
			KeyCard keyCard, Context context, boolean checkDevice) throws IOException, ContentException,
			PermissionDeniedException, UnauthorizedException, LicenseException, CryptoException,
			AccessDeniedException2 {
		super(container, rights, credentials, status, keyCard, context, checkDevice);
		if (state.status == 0) {
			// The data from rangeStart to the end must pass verifyRange before any reader is
			// built; otherwise construction fails with an IOException.
			if (!verifyRange(rangeStart, contentSize - rangeStart)) {
				throw new IOException("read last block fail, EncryptedStream@EncryptedStream");
			}
			range = new EncryptionLimitRangeStream(openContent(rangeStart), rangeStart, contentSize, paddingLength,
					decryptor);
		} else if (state.status == 1) {
			plain = openContent(0);
		}
	}

	private DcfInputStream openContent(long skip) throws IOException {
		OddaBox content = container.data;
		DcfInputStream input = new DcfInputStream(content.path, content.dataStart, content.dataEnd);
		// A short skip closes the stream before throwing, so the file is not left open.
		if (skip > 0 && input.skip(skip) != skip) {
			input.close();
			throw new IOException("skip content fail, EncryptedStream@openContent");
		}
		return input;
	}

	private void checkStatus() throws IOException {
		// Status -1, or any status other than 0 and 1, leaves both readers null, so both cases end
		// here.
		if (state.status == -1 || (range == null && plain == null)) {
			throw new IOException("no permission to read content, EncryptedStream@read");
		}
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		checkStatus();
		// A -1 end-of-stream result is not added to bytesRead.
		int readLen = range != null ? range.read(buffer, offset, length) : plain.read(buffer, offset, length);
		if (readLen > 0) {
			bytesRead += readLen;
		}
		return readLen;
	}

	@Override
	public long skip(long byteCount) throws IOException {
		checkStatus();
		// The range stream moves by seek rather than skip; bytesRead grows by whatever it reports.
		long skipped = range != null ? range.seek(byteCount) : plain.skip(byteCount);
		if (skipped > 0) {
			bytesRead += skipped;
		}
		return skipped;
	}

	@Override
	public int available() {
		if (range != null) {
			return range.available();
		}
		return plain != null ? plain.available() : 0;
	}

	@Override
	public void close() throws IOException {
		if (range != null && range.stream != null) {
			range.stream.close();
		}
		if (plain != null) {
			plain.close();
		}
	}

	@Override
	public void mark(int readlimit) {
		markPosition = bytesRead;
		if (range != null) {
			// The range stream takes an offset in the data, so rangeStart is added back: if
			// rangeStart is 16 and 100 bytes were read, the mark is 116.
			range.setMark(rangeStart + bytesRead);
		}
	}

	@Override
	public synchronized void reset() throws IOException {
		checkStatus();
		if (range != null) {
			range.stream.close();
			// The old stream is closed and a new one opened: from offset 0 when a mark is set,
			// from rangeStart when not.
			range.setStream(openContent(range.isMarked() ? 0 : rangeStart));
			// Without a mark the position goes back to 0, the first content byte.
			bytesRead = range.isMarked() ? markPosition : 0;
		} else {
			plain.close();
			// The plain stream reopens and skips straight to the mark; with no mark set
			// markPosition is 0, so reading restarts at the beginning.
			plain = openContent(markPosition);
			bytesRead = markPosition;
		}
	}

	/**
	 * The length of the readable content: without IV and padding when encrypted, 0 when access
	 * was not granted.
	 */
	@Override
	public long getDataLength() {
		if (range != null) {
			// For example contentSize 1040, rangeStart 16 and paddingLength 8 give 1016 readable
			// bytes.
			return contentSize - rangeStart - paddingLength;
		}
		return plain != null ? contentSize : 0;
	}
}
