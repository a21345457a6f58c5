/*
 * Shows one book's details. onCreate finds the book through BookQuery, using the intent data for
 * ACTION_VIEW and the book id extra otherwise, and finishes at once if none is found. It fills in
 * the cover, title, author, page count, issue date and publisher, hiding each label whose value is
 * empty, null or not positive. The description HTML is shown in a WebView with scripts, caching
 * and network images turned off. Each time the window gains focus, a runnable is posted after one
 * second.
 */
package com.beldarex.gsiebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import unnamed.BitmapUtils;
import unnamed.BookDetailsFullscreenRunnable;
import unnamed.BookProviderConstants;
import unnamed.BookQuery;
import unnamed.CoverDrawable;

public class BookDetailsActivity extends GSiBaseActivity {
    /**
     * Created in onCreate and used by onWindowFocusChanged for the delayed post.
     */
    private Handler mHandler;

    private Book mBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();

        Intent intent = getIntent();
        // ACTION_VIEW looks up a book by the intent data string, any other launch by the book id
        // extra.
        if (intent != null) {
            final String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                // ACTION_VIEW needs non-null intent data, since its string form is the lookup key.
                mBook = BookQuery.findBook(getContentResolver(),
                		intent.getData().toString());
            } else {
                String bookId = intent.getStringExtra("shelves.extra.book_id");
                if (bookId != null) {
                    mBook = BookQuery.findBook(getContentResolver(), bookId);
                }
            }
        }

        // Finishing before setContentView means no views are inflated for a missing book.
        if (mBook == null) {
            finish();
            return;
        }

        setContentView(R.layout.screen_bookdetails);

        CoverDrawable coverDefault = new CoverDrawable(BitmapFactory.decodeResource(
                getResources(), R.drawable.unknown_cover_no_shadow), null);

        ImageView imageCover = (ImageView) findViewById(R.id.image_cover);
        Bitmap coverBitmap;
        if (mBook.cover != null) {
            // read the image size first, then decode with a sample size fitting 223x270
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(mBook.cover, 0,
                    mBook.cover.length, options);
            // Example: an 1000x800 cover gives heightRatio ceil(800 / 270) = 3 and widthRatio
            // ceil(1000 / 223) = 5, so the larger value, 5, becomes inSampleSize.
            int heightRatio = (int) Math.ceil(options.outHeight / 270f);
            int widthRatio = (int) Math.ceil(options.outWidth / 223f);
            // When both ratios are 1 or less, inSampleSize keeps its default and the cover is
            // decoded at full size.
            if (heightRatio > 1 || widthRatio > 1) {
                if (heightRatio > widthRatio) {
                    options.inSampleSize = heightRatio;
                } else {
                    options.inSampleSize = widthRatio;
                }
            }
            options.inJustDecodeBounds = false;
            coverBitmap = BitmapFactory.decodeByteArray(mBook.cover, 0,
                    mBook.cover.length, options);
        } else {
            coverBitmap = null;
        }
        // When there are no cover bytes or decoding gives null, the shadowed default cover is
        // shown.
        imageCover.setImageDrawable(BitmapUtils.addShadow(this,
                coverBitmap != null ? new CoverDrawable(coverBitmap, this) : coverDefault));

        TextView labelTitle = (TextView) findViewById(R.id.label_title);
        String title = mBook.title;
        if (!TextUtils.isEmpty(title)) {
            labelTitle.setText(title);
        } else {
            labelTitle.setVisibility(View.GONE);
        }

        TextView labelAuthor = (TextView) findViewById(R.id.label_author);
        String authors = mBook.author;
        if (!TextUtils.isEmpty(authors)) {
            labelAuthor.setText(authors);
        } else {
            labelAuthor.setVisibility(View.GONE);
        }

        TextView labelPages = (TextView) findViewById(R.id.label_pages);
        final int pages = mBook.pages;
        if (pages > 0) {
            // The page count is formatted into the label_pages string resource.
            labelPages.setText(getString(R.string.label_pages, pages));
        } else {
            labelPages.setVisibility(View.GONE);
        }

        TextView labelDate = (TextView) findViewById(R.id.label_date);
        Date issueDate = mBook.issueDate;
        if (issueDate != null) {
            String dateString = BookProviderConstants.dateFormat.format(issueDate);
            labelDate.setText(dateString);
        } else {
            labelDate.setVisibility(View.GONE);
        }

        TextView labelPublisher = (TextView) findViewById(R.id.label_publisher);
        String issuer = mBook.issuer;
        if (!TextUtils.isEmpty(issuer)) {
            labelPublisher.setText(issuer);
        } else {
            labelPublisher.setVisibility(View.GONE);
        }

        /*
         * Set up WebView
         */
        final WebView webView = (WebView) findViewById(R.id.html_reviews);

        // Transparent, so the layout background shows through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        final WebSettings settings = webView.getSettings();
        // No cache, no saved passwords or form data, no scripts, no zoom and no network images, so
        // the description shows as static HTML.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(false);
        settings.setBlockNetworkImage(true);

        webView.loadData(mBook.description, "text/html", "utf-8");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Posted again on every focus gain, always after a 1000 ms delay.
            mHandler.postDelayed(new BookDetailsFullscreenRunnable(this), 1000);
        }
    }
}
