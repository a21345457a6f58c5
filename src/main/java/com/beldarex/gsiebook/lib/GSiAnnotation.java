/*
 * Carries one page's note as a Parcelable. The page and the text are written to the Parcel in that
 * order and read back in the same order.
 */
package com.beldarex.gsiebook.lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The note of one page (0-based).
 */
public class GSiAnnotation implements Parcelable {
	public static final Parcelable.Creator<GSiAnnotation> CREATOR = new Parcelable.Creator<GSiAnnotation>() {
		public GSiAnnotation createFromParcel(Parcel source) {
			// The read order must match writeToParcel: first the int page, then the string.
			return new GSiAnnotation(Integer.valueOf(source.readInt()), source.readString());
		}

		public GSiAnnotation[] newArray(int size) {
			return new GSiAnnotation[size];
		}
	};

	public Integer page;
	public String text;

	public GSiAnnotation(Integer page, String text) {
		this.page = page;
		this.text = text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null page cannot be written, because calling intValue on null throws
		// NullPointerException.
		dest.writeInt(page.intValue());
		dest.writeString(text);
	}
}
