/*
 * Static holder of the single LocalMediaServer. init starts a server unless a live one exists, and
 * release stops it. Both are synchronized on the class, so a start and a stop never interleave.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * Starts and stops the app's own streaming server on 127.0.0.1:ServerConfig.port, which the video
 * book and the book cover play from.
 */
public final class AppInitializer {
	private static LocalMediaServer server = null;

	/** Starts the server once; later calls while it runs do nothing. */
	public static synchronized void init(String[] args, Context context) {
		if (server != null && server.isAlive()) {
			return;
		}
		server = new LocalMediaServer(context);
		try {
			// Started with NanoHTTPD's default socket read timeout and as a daemon thread, so the
			// server does not keep the process alive.
			server.start(fi.iki.elonen.NanoHTTPD.SOCKET_READ_TIMEOUT, true);
		} catch (IOException e) {
			Log.e("gsiebook", "media server not started on port " + ServerConfig.port + ": " + e);
			// A failed start leaves server null, so the next init call tries again.
			server = null;
		}
	}

	public static synchronized void release() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}
}
