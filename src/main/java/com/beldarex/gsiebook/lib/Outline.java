/*
 * Holds one table-of-contents entry in a tree that children links together. Only title, page and
 * level go through a Parcel; the Parcel constructor reads them back in the same order.
 */
package com.beldarex.gsiebook.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.OutlineCreator;

/**
 * One entry of a book's table of contents: title, target page (0-based, -1 for none) and depth.
 * Only these three travel in a Parcel; children stay with the tree the engine built.
 */
public class Outline implements Parcelable {
	public static final Parcelable.Creator CREATOR = new OutlineCreator();

	public String title;
	public int page;
	public int level;
	/**
	 * Never written to a Parcel, so an Outline rebuilt from one always starts with an empty list.
	 */
	public ArrayList<Outline> children = new ArrayList<Outline>();

	public Outline(String title, int page, int level) {
		this.title = title;
		this.page = page;
		this.level = level;
	}

	/**
	 * The read order must match writeToParcel: title, then page, then level.
	 */
	public Outline(Parcel source) {
		title = source.readString();
		page = source.readInt();
		level = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeInt(page);
		dest.writeInt(level);
	}
}
