// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** A protected (*.gsi) entry: its bytes pass through the book's media decryptor. */
final class DecodingEntryStream extends ByteArrayInputStream {
	DecodingEntryStream(ZipArchive archive, ZipEntryHeader entry, MediaDecryptor decryptor) throws IOException {
		super(decode(archive, entry, decryptor));
	}

	private static byte[] decode(ZipArchive archive, ZipEntryHeader entry, MediaDecryptor decryptor) throws IOException {
		EntryInputStream in = new EntryInputStream(archive, entry);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer, 0, buffer.length)) > 0) {
				byte[] plain = decryptor.decryptUpdate(buffer, n);
				if (plain == null) throw new IOException("entry cannot be decoded");
				out.write(plain);
			}
			byte[] last = decryptor.decryptFinal(new byte[0], 0);
			if (last == null) throw new IOException("entry cannot be decoded");
			out.write(last);
		} finally {
			in.close();
			MediaDecryptorPool.release(decryptor);
		}
		return out.toByteArray();
	}
}
