package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-item view and data holder for a shelf cell.
 */
public final class ItemViewHolder {

    int actionType;
    String coverPath;
    String dateText;
    String extension;
    String fileName;
    String filePath;
    String folderName;
    ImageView iconView;
    int itemCount;
    int itemFlags;
    String sizeText;
    TextView subtitleView;
    ImageView thumbView;
    TextView titleView;

    /**
     * The counters and flags start at zero, and actionType 0 selects the open action.
     */
    public ItemViewHolder()
    {
        actionType = 0;
        itemCount = 0;
        itemFlags = 0;
    }
}
