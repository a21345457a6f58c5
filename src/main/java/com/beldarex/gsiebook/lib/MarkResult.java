/*
 * Holds one highlight: the page it belongs to, the marked area as a Region in page points, and the
 * marked text.
 */
package com.beldarex.gsiebook.lib;

import android.graphics.Region;

/**
 * A highlight: its page, the marked area in page points and the marked text. region is its number
 * in the book's Marker table once stored.
 */
public class MarkResult {
	public int page;
	public Region markers;
	/**
	 * Set only once the highlight has been stored; until then it holds whatever the creator left
	 * in it.
	 */
	public int region;
	private String text;

	public final void setText(String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}
}
