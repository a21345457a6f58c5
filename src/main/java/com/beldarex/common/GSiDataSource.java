package com.beldarex.common;

import android.content.Context;

import java.io.IOException;
import java.util.Iterator;

import unnamed.AccessDeniedException;
import unnamed.AccessDeniedException2;
import unnamed.BookReader;
import unnamed.ContentFactory;
import unnamed.ContentInputStream;
import unnamed.ContentItem;
import unnamed.CryptoException;
import unnamed.ExpiredException;
import unnamed.MediaStreamProvider;
import unnamed.PictureEntry;
import unnamed.ProtectedException;
import unnamed.RightsException;
import unnamed.ServerConfig;

/**
 * Static facade of the screens over the open book: metadata through BookReader, rights, PIN,
 * offline count and content streams through one MediaStreamProvider per path. Status codes as
 * the readers show them: -4 IO, -5 no permission, -6 date, -7 PIN, -10 illegal rights object,
 * -12 decoder.
 */
public final class GSiDataSource {
	private static MediaStreamProvider source = null;
	private static String sourcePath = "";
	private static int status = 0;
	private static String metadataPath = "";

	/** Opens the book's metadata; a negative result is the error code. */
	public static synchronized long setPathbyGetMetadata(String path, Context context, boolean wifi) {
		long result = BookReader.openBook(path, context, wifi);
		metadataPath = wifi ? "http://" + ServerConfig.wifiHost() + path : path;
		status = result < 0 ? (int) result : 0;
		return result;
	}

	public static String GetStringMetadata(int key, boolean wifi) {
		return BookReader.getString(key, wifi);
	}

	public static byte[] GetBytesMetadata(int key, Context context, boolean wifi) {
		return BookReader.getBytes(key, context, wifi);
	}

	/**
	 * Container index of the page's movie (key 16) or music (key 17): the first entry of that page
	 * (its kind) with a video or audio format. 0 when the book has none.
	 */
	public static synchronized int GetContentIndexByPage(int key, int page, boolean wifi) {
		MediaStreamProvider provider = open(metadataPath, wifi);
		if (provider == null || provider.isEpub) {
			return 0;
		}
		ContentFactory factory = new ContentFactory(provider.metaData);
		Object content = factory.createContent("en");
		if (!(content instanceof ContentItem) || ((ContentItem) content).items == null) {
			return 0;
		}
		String formats = key == 16 ? "mp4 3gp m4v" : key == 17 ? "mp3 aac m4a wav" : "";
		Iterator iterator = ((ContentItem) content).items.iterator();
		while (iterator.hasNext()) {
			PictureEntry entry = (PictureEntry) iterator.next();
			if (entry.kind == page && entry.format != null && entry.format.length() > 0
					&& formats.contains(entry.format.toLowerCase())) {
				return entry.index;
			}
		}
		return 0;
	}

	public static synchronized void CloseFile() {
		BookReader.close();
		source = null;
		sourcePath = "";
	}

	/** Status of the last open or stream request (0 when it succeeded). */
	public static synchronized int GetEFileStatus() {
		return status;
	}

	/** Counts one offline use of the open book (MediaPlayCounter) for the permission kind. */
	public static synchronized void AddOfflineCount(Context context, int kind) {
		if (source != null && !source.isEpub) {
			source.isPermitted(context, kind);
		}
	}

	/** Checks the PIN against the key card of the book at path. */
	public static synchronized boolean verifyPin(String path, String pin) {
		MediaStreamProvider provider = open(path, false);
		return provider != null && provider.verifyPin(pin.getBytes());
	}

	/** 0 free, 1 PIN needed, 2 limited; a negative value is the error code of the open. */
	public static synchronized long getPermissionStatus(String path, Context context) {
		MediaStreamProvider provider = open(path, false);
		return provider == null ? status : provider.checkRightsState();
	}

	/**
	 * Content part index of the book at source (a local path or an http: address of the Wi-Fi
	 * device); null with the status set when it cannot be read.
	 */
	public static synchronized ContentInputStream getContentInputStream(Context context, String source, int index) {
		MediaStreamProvider provider = open(source, source.startsWith("http:"));
		if (provider == null) {
			return null;
		}
		try {
			ContentInputStream stream = provider.getContentInputStream(context, index);
			status = stream == null ? -4 : 0;
			return stream;
		} catch (IOException e) {
			status = -4;
		} catch (AccessDeniedException e) {
			status = -5;
		} catch (AccessDeniedException2 e) {
			status = -5;
		} catch (ExpiredException e) {
			status = -6;
		} catch (ProtectedException e) {
			status = -7;
		} catch (CryptoException e) {
			status = -12;
		}
		return null;
	}

	private static MediaStreamProvider open(String path, boolean wifi) {
		if (source != null && sourcePath.equals(path)) {
			return source;
		}
		source = null;
		sourcePath = "";
		try {
			source = new MediaStreamProvider(path, wifi ? "http://" + ServerConfig.wifiHost() + "/"
					: MediaStreamProvider.findKeyCardPath());
			sourcePath = path;
			status = 0;
		} catch (IOException e) {
			status = -4;
		} catch (RightsException e) {
			status = -10;
		} catch (Throwable t) {
			status = -3;
		}
		return source;
	}
}
