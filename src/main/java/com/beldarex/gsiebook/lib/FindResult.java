/*
 * Holds one search hit: its 0-based page, the rectangles of the matched characters in page points,
 * and the line of text that contains the hit.
 */
package com.beldarex.gsiebook.lib;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * One hit of a search: its page, the boxes of the found characters in page points and the line it
 * stands in.
 */
public class FindResult {
	public int page;
	public ArrayList<Rect> markers = new ArrayList<Rect>();
	public String text;

	/** The list row: page number counted from 1, then the line. */
	public final String getText(Context context) {
		// Example: page 0 with text "  foo " gives "1: foo"; a null text gives "1: ".
		return (page + 1) + ": " + (text == null ? "" : text.trim());
	}
}
