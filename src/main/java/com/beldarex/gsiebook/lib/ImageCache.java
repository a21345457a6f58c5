package com.beldarex.gsiebook.lib;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Cached images use JPEG, which is lossy and keeps no alpha channel.
 */
public final class ImageCache {
	
	/** Compression format for cached images */
	private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

	/**
	 * Fragment that is retained over configuration changes such as a change
	 * of orientation.
	 */
	public static class RetainFragment extends Fragment {
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Retaining the instance keeps its fields across configuration changes such as rotation.
			setRetainInstance(true);
		}
	}
}
