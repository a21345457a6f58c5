/*
 * Fullscreen screen that shows an annotation's text and switches the text box between read-only
 * and editable. onCreate reads an int "mode" extra. For mode 0 it fills the box from the reader
 * model's current annotation. It then passes the mode to setEditMode, which swaps the right
 * button's background and the box's focus flags. Each regain of window focus posts a runner that
 * fires one second later.
 */
package com.obderex.gsiepub;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.beldarex.gsiebook.GSiBaseActivity;
import com.beldarex.gsiebook.R;

import unnamed.Annotation;
import unnamed.AnnotationManager;
import unnamed.AnnotationFullscreenRunner;
import unnamed.AnnotationBackListener;
import unnamed.AnnotationEditListener;
import unnamed.ReaderApp;

public class AnnotationActivity extends GSiBaseActivity
{
    Button leftButton;
    Button rightButton;
    public EditText noteText;
    private Handler handler;
    private Annotation annotation;
    public int mode;
    /**
     * Editing state set by setEditMode: 0 is read-only and 1 is editable; other values are stored
     * but change no views.
     */
    public int editMode;

    public AnnotationActivity()
    {
        annotation = null;
        leftButton = null;
        rightButton = null;
        noteText = null;
        editMode = 0;
        mode = 0;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        handler = new Handler();
        super.onCreate(savedInstanceState);
        // The flags and the no-title feature must be set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gsi_anno);
        noteText = (EditText)findViewById(R.id.text);
        leftButton = (Button)findViewById(R.id.beldarex_btn_title_left);
        leftButton.setOnClickListener(new AnnotationBackListener(this));
        rightButton = (Button)findViewById(R.id.beldarex_btn_title_right);
        rightButton.setOnClickListener(new AnnotationEditListener(this));
        // getExtras returns null when the intent carries no extras, so callers must always supply
        // the mode in a bundle.
        Bundle bundle = getIntent().getExtras();
        mode = bundle.getInt("mode");
        if(mode == 0)
        {
            // Only mode 0 loads an annotation, taken from the shared reader model rather than the
            // intent; any other mode leaves the box empty and annotation null.
            ReaderApp reader = (ReaderApp)ReaderApp.getInstance();
            AnnotationManager manager = reader.getModel();
            annotation = manager.getCurrentAnnotation();
            noteText.setText(annotation.text);
        }
        // The launch mode doubles as the initial edit mode, so mode 1 opens straight into editing.
        setEditMode(mode);
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus)
            handler.postDelayed(new AnnotationFullscreenRunner(this), 1000L);
    }

    public final void setEditMode(int mode)
    {
        editMode = mode;
        switch(editMode)
        {
        case 0:
            rightButton.setBackgroundResource(R.drawable.gsi_button05_btn);
            // All three flags are cleared so neither keys, touch focus nor clicks can start
            // editing.
            noteText.setFocusable(false);
            noteText.setClickable(false);
            noteText.setFocusableInTouchMode(false);
            return;

        case 1:
            rightButton.setBackgroundResource(R.drawable.gsi_button04_btn);
            noteText.setFocusable(true);
            noteText.setClickable(true);
            noteText.setFocusableInTouchMode(true);
            return;
        }
    }

}
