/*
 * Screen that asks for a PIN before opening a protected video book whose URI arrives as the
 * launching intent's data. onCreate binds the views and gives this activity to the OK-button and
 * key listeners, which call into checkPin. A correct PIN launches Videobook, and a wrong one
 * shakes the field and shows an error.
 */
package com.beldarex.gsiebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldarex.common.GSiDataSource;

import unnamed.SafePinKeyListener;
import unnamed.SafePinOkClickListener;

public class GSiSafePinQuery extends GSiBaseActivity {
    private Button okButton;
    private EditText pinEdit;
    private TextView pinErrorNote;
    private TextView pinErrorDetail;

    private final int maxPinAttempts = 3;
    Uri bookUri;

    /**
     * Static and given the activity explicitly so the listener classes can call it. An empty entry
     * skips verification and returns false. The field is cleared on every call, whether the check
     * passed or not.
     */
    public static boolean checkPin(GSiSafePinQuery activity){
    	String PIN = activity.pinEdit.getText().toString();
        boolean passed = false;

        if(PIN.length()>0){
            // Verification runs against the book file's path, so bookUri must already have been
            // set by onCreate.
            passed = GSiDataSource.verifyPin(activity.bookUri.getPath(), PIN);

            if (passed){
                Intent viewVideo = new Intent(activity, Videobook.class);
                viewVideo.putExtra("book_bOtherContent", false);
                // Passes on the wifi-content flag from the intent that opened this screen,
                // defaulting to 0; request code 100 tags the result when Videobook returns.
                viewVideo.putExtra("book_bWifiContent", activity.getIntent().getIntExtra("book_bWifiContent", 0));
                viewVideo.setData(activity.bookUri);
                activity.startActivityForResult(viewVideo, 100);
            }
            else{
                Animation errorAnim = AnimationUtils.loadAnimation(activity, R.anim.shake);
                activity.pinEdit.startAnimation(errorAnim);
                activity.pinErrorDetail.setText(R.string.TK_SAFE_PUK_ERROR_REKEY_PPI);
            }

        }
        activity.pinEdit.setText("");
        return passed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	setContentView(R.layout.pin_query);

    	okButton = (Button) findViewById(R.id.Button_ok);
    	pinEdit = (EditText) findViewById(R.id.password_edit);
    	pinErrorNote = (TextView)findViewById(R.id.pin_error_note);
        pinErrorDetail = (TextView) findViewById(R.id.pin_error_detail);

        Intent intent = getIntent();
        bookUri = intent.getData();

    	okButton.setOnClickListener(new SafePinOkClickListener(this));
        pinEdit.setOnKeyListener(new SafePinKeyListener(this));
    }

}
