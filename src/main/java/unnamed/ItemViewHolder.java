package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-item view and data holder for a shelf cell.
 */
public final class ItemViewHolder {

    int isAlbum;
    String albumName;
    String barCode;
    String issuer;
    String title;
    String filePath;
    String author;
    ImageView coverView;
    int haveZeroPage;
    int wifiContent;
    String issueDate;
    TextView categoryView;
    ImageView kindView;
    TextView titleView;

    /**
     * The flags start at zero, and isAlbum 0 marks a book, which a click opens.
     */
    public ItemViewHolder()
    {
        isAlbum = 0;
        haveZeroPage = 0;
        wifiContent = 0;
    }
}
