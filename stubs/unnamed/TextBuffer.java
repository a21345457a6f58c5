// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/** A growable byte run for tag, attribute and entity names; equal bytes make equal keys. */
final class TextBuffer {
	byte[] buffer;
	int length;

	TextBuffer() {
		buffer = new byte[32];
	}

	TextBuffer(TextBuffer other) {
		buffer = Arrays.copyOf(other.buffer, Math.max(other.length, 1));
		length = other.length;
	}

	void append(byte[] b, int off, int len) {
		if (len <= 0) return;
		if (length + len > buffer.length) buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, length + len));
		System.arraycopy(b, off, buffer, length, len);
		length += len;
	}

	void clear() {
		length = 0;
	}

	boolean matches(String name) {
		return toString().equalsIgnoreCase(name);
	}

	@Override
	public String toString() {
		try {
			return new String(buffer, 0, length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(buffer, 0, length);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TextBuffer)) return false;
		TextBuffer t = (TextBuffer) o;
		if (t.length != length) return false;
		for (int i = 0; i < length; i++) if (t.buffer[i] != buffer[i]) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int h = 0;
		for (int i = 0; i < length; i++) h = h * 31 + buffer[i];
		return h;
	}
}
