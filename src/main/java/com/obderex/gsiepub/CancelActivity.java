/*
 * List screen with no title bar whose rows come from a CancelMenuAdapter built from the launching
 * intent; that adapter also handles row clicks, and RESULT_OK is set up front.
 */
package com.obderex.gsiepub;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Window;

import unnamed.CancelMenuAdapter;

public class CancelActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// no any setContentView(...)!

		CancelMenuAdapter adapter = new CancelMenuAdapter(this, getIntent());
		setListAdapter(adapter);
		getListView().setOnItemClickListener(adapter);

		setResult(RESULT_OK);
	}
}
