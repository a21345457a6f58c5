package com.beldarex.gsiebook.lib;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Fragment that is retained over configuration changes such as a change
 * of orientation.
 */
public class ImageCache$RetainFragment extends Fragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps its fields across configuration changes such as rotation.
		setRetainInstance(true);
	}
}
