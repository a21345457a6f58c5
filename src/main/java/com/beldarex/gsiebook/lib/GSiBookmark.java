/*
 * Carries a bookmarked page and its title as a Parcelable. The int page is written first and the
 * string title second, and CREATOR reads them back in that order.
 */
package com.beldarex.gsiebook.lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bookmarked page (0-based) and the title the list shows for it.
 */
public class GSiBookmark implements Parcelable {
	public static final Parcelable.Creator<GSiBookmark> CREATOR = new Parcelable.Creator<GSiBookmark>() {
		public GSiBookmark createFromParcel(Parcel source) {
			// This read order must stay in step with writeToParcel.
			return new GSiBookmark(Integer.valueOf(source.readInt()), source.readString());
		}

		public GSiBookmark[] newArray(int size) {
			return new GSiBookmark[size];
		}
	};

	public Integer page;
	public String title;

	public GSiBookmark(Integer page, String title) {
		this.page = page;
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null page throws NullPointerException here through intValue.
		dest.writeInt(page.intValue());
		dest.writeString(title);
	}
}
