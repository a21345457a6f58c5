package unnamed;

import android.os.Binder;

/**
 * What ApiService hands to a client that binds to it; it offers no calls.
 */
public final class ApiBinder extends Binder {
}
