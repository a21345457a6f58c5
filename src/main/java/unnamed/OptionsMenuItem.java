package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Holds one menu entry: its icon, title text and click handler.
 */
public final class OptionsMenuItem {
    public Drawable icon;
    /**
     * Package-private; when it is null, OptionsMenu sets no content description on the button.
     */
    String title;
    public View.OnClickListener clickListener;
}
