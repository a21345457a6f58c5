/*
 * Shows a note in read mode (0) or edit mode (1). onCreate inflates the layout, attaches the close
 * listener to the left title button and AnnotationEditSaveClickListener to the right one, then
 * reads the "mode" and "note" extras and applies the mode. setMode switches the right button's
 * background and whether the editor accepts focus and taps. Each time the window gains focus, a
 * FullscreenRunnable is posted to run one second later.
 */
package com.beldarex.gsiebook;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import unnamed.AnnotationEditSaveClickListener;
import unnamed.CloseClickListener;
import unnamed.FullscreenRunnable;

public class AnnotationActivity extends GSiBaseActivity {
    // mode 0:Read, 1:Edit
    public int mode = 0;

    // titlebar widget
    Button titleLeftButton = null;
    /**
     * Its background shows the current mode, and setMode changes it.
     */
    Button titleRightButton = null;

    // annotate editor
    public EditText noteEditor = null;

    // private variables
    private Handler handler;

    // set mode
    public final void setMode(int newMode) {
        // This needs onCreate to have looked up titleRightButton and noteEditor first, or the
        // switch dereferences null. Values other than 0 and 1 change only this field.
        mode = newMode;

        switch (mode) {
            case 0:
                titleRightButton
                        .setBackgroundResource(R.drawable.gsi_button05_btn);

                // Turning off all three focus and click flags keeps both taps and the keyboard
                // away, so in read mode the text cannot be edited.
                noteEditor.setFocusable(false);
                noteEditor.setClickable(false);
                noteEditor.setFocusableInTouchMode(false);

                break;

            case 1:
                titleRightButton
                        .setBackgroundResource(R.drawable.gsi_button04_btn);

                // Edit mode turns all three flags back on so the user can place the cursor and
                // type.
                noteEditor.setFocusable(true);
                noteEditor.setClickable(true);
                noteEditor.setFocusableInTouchMode(true);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is created here in onCreate and is later used by onWindowFocusChanged to
        // post delayed work.
        handler = new Handler();

        setContentView(R.layout.gsi_anno);

        noteEditor = (EditText) findViewById(R.id.text);

        titleLeftButton = (Button) findViewById(R.id.beldarex_btn_title_left);
        titleLeftButton.setOnClickListener(new CloseClickListener(this));

        titleRightButton = (Button) findViewById(R.id.beldarex_btn_title_right);
        titleRightButton
                .setOnClickListener(new AnnotationEditSaveClickListener(this));

        Bundle data = this.getIntent().getExtras();

        // This local variable hides the mode field; the field is only set when setMode runs at the
        // end of onCreate.
        int mode = data.getInt("mode");

        // The "note" extra is loaded only in read mode, so edit mode starts with whatever text the
        // layout defines.
        if (mode == 0)
            noteEditor.setText(data.getString("note"));

        setMode(mode);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Every time focus is gained a new runnable is posted with a 1000 ms delay; earlier
            // ones are not cancelled.
            handler.postDelayed(new FullscreenRunnable(this), 1000);
        }
    }
}
