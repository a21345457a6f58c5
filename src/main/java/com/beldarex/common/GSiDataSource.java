/*
 * Routes the screens' book requests to BookReader for metadata and to one cached
 * MediaStreamProvider for rights, PIN, offline counting and content streams. Every provider
 * request goes through open, which reuses the cached provider while the path matches and otherwise
 * builds a new one, recording any failure in the shared status field. Callers read that status
 * after a null or negative result, so it describes the latest open or stream call. CloseFile drops
 * the cache, so the next request builds a fresh provider.
 */
package com.beldarex.common;

import android.content.Context;

import java.io.IOException;
import java.util.Iterator;

import unnamed.AccessDeniedException;
import unnamed.AccessDeniedException2;
import unnamed.BookReader;
import unnamed.ContentException;
import unnamed.ContentInputStream;
import unnamed.CryptoException;
import unnamed.ExpiredException;
import unnamed.LicenseException;
import unnamed.MediaStreamProvider;
import unnamed.PictureEntry;
import unnamed.ProtectedException;
import unnamed.RightsException;
import unnamed.ServerConfig;

/**
 * Static facade of the screens over the open book: metadata through BookReader, rights, PIN,
 * offline count and content streams through one MediaStreamProvider per path. Status codes as
 * the readers show them: -4 IO, -5 no permission, -6 date, -7 PIN, -8 offline where the rights
 * need the network, -10 illegal rights object, -11 licence database, -13 offline count used up.
 */
public final class GSiDataSource {
	/**
	 * The one cached provider and the path it was opened for; open and CloseFile always set or
	 * clear both together.
	 */
	private static MediaStreamProvider source = null;
	private static String sourcePath = "";
	/**
	 * Last error code, 0 after success; every method shares it, so it must be read right after the
	 * failing call.
	 */
	private static int status = 0;
	private static String metadataPath = "";

	/** Opens the book's metadata; a negative result is the error code. */
	public static synchronized long setPathbyGetMetadata(String path, Context context, boolean wifi) {
		long result = BookReader.openBook(path, context, wifi);
		metadataPath = wifi ? "http://" + ServerConfig.wifiHost() + path : path;
		// Example: a result of -7 leaves status -7; any result of 0 or more leaves 0.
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
	 * Container index of the page's movie (key 16) or music (key 17): the first other_content
	 * entry of that page (its kind) whose main type is video or audio. 0 when the book has none.
	 */
	public static synchronized int GetContentIndexByPage(int key, int page, boolean wifi) {
		MediaStreamProvider provider = open(metadataPath, wifi);
		if (provider == null || provider.isEpub || provider.metaData == null) {
			return 0;
		}
		// Keys other than 16 and 17 ask for the empty type.
		Iterator iterator = provider.metaData.getItems("en", key == 16 ? "video" : key == 17 ? "audio" : "").iterator();
		while (iterator.hasNext()) {
			PictureEntry entry = (PictureEntry) iterator.next();
			// kind is compared with the page number; the first matching entry wins, so a later
			// entry for the same page is never returned.
			if (entry.kind == page) {
				return entry.index;
			}
		}
		return 0;
	}

	public static synchronized void CloseFile() {
		BookReader.close();
		// metadataPath and status are left as they are.
		source = null;
		sourcePath = "";
	}

	/** Status of the last open or stream request (0 when it succeeded). */
	public static synchronized int GetEFileStatus() {
		return status;
	}

	/** Counts one offline use of the open book (MediaPlayCounter) for the permission kind. */
	public static synchronized void AddOfflineCount(Context context, int kind) {
		// Only an already cached, non-EPUB provider is counted; the boolean that isPermitted
		// returns is not used here.
		if (source != null && !source.isEpub) {
			source.isPermitted(context, kind);
		}
	}

	/** Checks the PIN against the key card of the book at path. */
	public static synchronized boolean verifyPin(String path, String pin) {
		MediaStreamProvider provider = open(path, false);
		// A failed open gives false, the same as a wrong PIN; the PIN string is turned into bytes
		// with the platform default charset.
		return provider != null && provider.verifyPin(pin.getBytes());
	}

	/** 0 free, 1 PIN needed, 2 limited; a negative value is the error code of the open. */
	public static synchronized long getPermissionStatus(String path, Context context) {
		MediaStreamProvider provider = open(path, false);
		// On a failed open this returns the negative code that open just set, for example -10 for
		// a rights error.
		return provider == null ? status : provider.checkRightsState();
	}

	/**
	 * Content part index of the book at source (a local path or an http: address of the Wi-Fi
	 * device); null with the status set when it cannot be read.
	 */
	public static synchronized ContentInputStream getContentInputStream(Context context, String source, int index) {
		// A source that begins with http: is opened as a Wi-Fi book.
		MediaStreamProvider provider = open(source, source.startsWith("http:"));
		if (provider == null) {
			return null;
		}
		try {
			ContentInputStream stream = provider.getContentInputStream(context, index);
			// A null stream without an exception is still reported as -4.
			status = stream == null ? -4 : 0;
			return stream;
		} catch (IOException e) {
			status = -4;
		} catch (ContentException e) {
			status = -11;
		} catch (AccessDeniedException e) {
			status = -5;
		} catch (AccessDeniedException2 e) {
			status = -5;
		} catch (LicenseException e) {
			status = -13;
		} catch (ExpiredException e) {
			status = -6;
		} catch (ProtectedException e) {
			status = -7;
		} catch (CryptoException e) {
			status = -8;
		}
		// Every exception path ends here, with status holding its code.
		return null;
	}

	private static MediaStreamProvider open(String path, boolean wifi) {
		// Cache hit: the same path reuses the provider and its rights state without rebuilding
		// them.
		if (source != null && sourcePath.equals(path)) {
			return source;
		}
		// Cleared before the attempt, so a failure never leaves the previous book's provider under
		// the new path.
		source = null;
		sourcePath = "";
		try {
			// The second argument is the Wi-Fi host root for a Wi-Fi book, otherwise the local key
			// card path.
			source = new MediaStreamProvider(path, wifi ? "http://" + ServerConfig.wifiHost() + "/"
					: MediaStreamProvider.findKeyCardPath());
			sourcePath = path;
			status = 0;
		} catch (IOException e) {
			status = -4;
		} catch (RightsException e) {
			status = -10;
		} catch (Throwable t) {
			// Any other failure, errors included, maps to -3.
			status = -3;
		}
		return source;
	}
}
