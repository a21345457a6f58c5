// Stands in for the key card's native command-file I/O (a device). This machine has no key card:
// every read and write fails.
package com.beldarex.sa.keycard.incomm.commandio.android;

public final class IOStream {
	public static final class NativeIOStream {
		/** Returns the bytes read from the card's command file; -1, no card. */
		public static int read(byte[] buffer, String path) {
			return -1;
		}

		/** Returns 0 when the command file was written; -1, no card. */
		public static int write(byte[] buffer, String path) {
			return -1;
		}
	}
}
