/*
 * NanoHTTPD server bound to the loopback address on ServerConfig.port. serve strips the optional
 * .wifi and .N suffixes and picks one of three byte sources: a local file, a DcfInputStream from
 * the Wi-Fi host, or a GSiDataSource content stream. It answers with the whole body or with one
 * byte range. An error after a stream is opened closes that stream and returns 500 with the
 * exception text.
 */
package unnamed;

import android.content.Context;

import com.beldarex.common.GSiDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/**
 * The local streaming server. A request path is the book's path, URL-encoded, optionally followed
 * by .N (content part N) and .wifi (the book lies on the Wi-Fi device). A plain .mp4 is served as
 * the file; protected kinds through MediaStreamProvider's content stream. Range requests are
 * answered with 206.
 */
public final class LocalMediaServer extends NanoHTTPD {
	/**
	 * Matches a trailing dot and digits: "/books/x.bin.3" gives group 1 "/books/x.bin" and group 2
	 * "3".
	 */
	private static final Pattern INDEX = Pattern.compile("^(.*)\\.(\\d+)$");
	/**
	 * Takes a single range only; either bound may be empty, so "bytes=500-" and "bytes=-500" both
	 * match.
	 */
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
	private final Context context;

	public LocalMediaServer(Context context) {
		super("127.0.0.1", ServerConfig.port);
		this.context = context;
	}

	@Override
	public Response serve(IHTTPSession session) {
		// NanoHTTPD has already decoded the path.
		String path = session.getUri();
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		// The .wifi suffix is removed before the index is matched, so "x.bin.2.wifi" still yields
		// index 2.
		boolean wifi = path.endsWith(".wifi");
		if (wifi) {
			path = path.substring(0, path.length() - ".wifi".length());
		}
		// Content part 1 is used when the path has no numeric suffix.
		int index = 1;
		Matcher indexMatcher = INDEX.matcher(path);
		if (indexMatcher.matches()) {
			path = indexMatcher.group(1);
			index = Integer.parseInt(indexMatcher.group(2));
		}
		// For a Wi-Fi book the path becomes a URL on ServerConfig.wifiHost(); otherwise it stays
		// the local path.
		String source = wifi ? "http://" + ServerConfig.wifiHost() + path : path;
		boolean mp4 = path.toLowerCase().endsWith(FileExtensions.extensions[6]);

		InputStream in = null;
		long length;
		try {
			if (mp4 && !wifi) {
				File file = new File(source);
				if (!file.isFile()) {
					return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
				}
				in = new FileInputStream(file);
				length = file.length();
			} else if (mp4) {
				DcfInputStream remote = new DcfInputStream(source);
				in = remote;
				// The length is whatever the remote stream reports as available.
				length = remote.available();
			} else {
				ContentInputStream content = GSiDataSource.getContentInputStream(context, source, index);
				// A null content stream gets 403, with GSiDataSource's file status in the body.
				if (content == null) {
					return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT,
							"status " + GSiDataSource.GetEFileStatus());
				}
				in = content;
				length = content.getDataLength();
			}

			long start = 0;
			long end = length - 1;
			String range = session.getHeaders().get("range");
			Matcher rangeMatcher = range == null ? null : RANGE.matcher(range.trim());
			// A header with both bounds empty ("bytes=-") falls through to the full 200 response.
			if (rangeMatcher != null && rangeMatcher.matches() && (rangeMatcher.group(1).length() > 0 || rangeMatcher.group(2).length() > 0)) {
				if (rangeMatcher.group(1).length() == 0) {
					// suffix range: the last N bytes
					start = Math.max(0, length - Long.parseLong(rangeMatcher.group(2)));
				} else {
					// Example with length 1000: "bytes=200-" gives start 200 and end 999, and
					// "bytes=-300" gives start 700.
					start = Long.parseLong(rangeMatcher.group(1));
					if (rangeMatcher.group(2).length() > 0) {
						// An explicit end past the data is clamped to the last byte, so
						// "bytes=0-5000" on 1000 bytes ends at 999.
						end = Math.min(end, Long.parseLong(rangeMatcher.group(2)));
					}
				}
				// A start past the end, such as "bytes=1200-" on 1000 bytes, gets 416 with the
				// total length in Content-Range.
				if (start > end) {
					in.close();
					Response res = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
					res.addHeader("Content-Range", "bytes */" + length);
					return res;
				}
				long skipped = 0;
				// skip may move fewer bytes than asked, so it is looped; a call that skips nothing
				// ends the loop.
				while (skipped < start) {
					long n = in.skip(start - skipped);
					if (n <= 0) {
						break;
					}
					skipped += n;
				}
				// The range is inclusive, so start 200 and end 999 send 800 bytes.
				Response res = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeType(path), in, end - start + 1);
				res.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
				res.addHeader("Accept-Ranges", "bytes");
				return res;
			}
			Response res = newFixedLengthResponse(Response.Status.OK, mimeType(path), in, length);
			res.addHeader("Accept-Ranges", "bytes");
			return res;
		} catch (Exception e) {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
		}
	}

	private static String mimeType(String path) {
		return path.toLowerCase().endsWith(FileExtensions.extensions[6]) ? "video/mp4" : "application/octet-stream";
	}
}
