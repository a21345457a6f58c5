/*
 * Shows a title-less activity whose whole content is a DialogInputLayout built with this activity
 * as its context.
 */
package com.obderex.gsiepub;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import unnamed.DialogInputLayout;

public class BookmarkEditActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DialogInputLayout input = new DialogInputLayout(this);
		setContentView(input);
	}
}
