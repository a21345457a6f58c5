/*
 * Lets Android's parcel machinery rebuild Outline objects by passing the parcel to Outline's
 * constructor, and allocate arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldarex.gsiebook.lib.Outline;

public final class OutlineCreator implements Parcelable.Creator {

    @Override
    public Outline createFromParcel(Parcel source) {
        return new Outline(source);
    }

    @Override
    public Outline[] newArray(int size) {
        return new Outline[size];
    }

}
