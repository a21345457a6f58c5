package com.beldarex.gsiebook.lib;

import android.graphics.Bitmap;

/**
 * Cached images use JPEG, which is lossy and keeps no alpha channel.
 */
public final class ImageCache {
	
	/** Compression format for cached images */
	private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
}
