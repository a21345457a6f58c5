/*
 * Test screen for BookStore entries with three text fields and eight buttons, each button wired to
 * its own listener that receives this activity. Listeners reach the fields and switch button
 * through the static getters and read or change the entry type through getMode and setMode.
 * currentMode is static, so the bookmark (0) or annotation (1) choice survives activity recreation
 * within the process. onPause closes and nulls the store's database, and onResume reopens a
 * writable one when it is null.
 */
package com.beldarex.gsiebook.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.beldarex.gsiebook.R;

import unnamed.AddEntryClickListener;
import unnamed.BookStore;
import unnamed.ClearEntriesClickListener;
import unnamed.DeleteEntryClickListener;
import unnamed.GetLastPageClickListener;
import unnamed.DeleteLastPageClickListener;
import unnamed.ListEntriesClickListener;
import unnamed.SetLastPageClickListener;
import unnamed.ToggleEntryTypeClickListener;

public class GSiDatabaseTester extends Activity {
	public BookStore bookStore = null;
	private EditText bookField = null;
	private EditText pageField = null;
	private EditText titleField = null;
	private Button addButton = null;
	private Button deleteButton = null;
	private Button displayButton = null;
	private Button deleteAllButton = null;
	private Button switchButton = null;
	private Button getLastButton = null;
	private Button setLastButton = null;
	private Button deleteLastButton = null;
	/**
	 * 0 means bookmark and 1 means annotation; other values leave the switch button's text from
	 * the layout.
	 */
	private static int currentMode = 0;
	
	public static int getMode() { return currentMode; }
	/**
	 * Returns the value just stored.
	 */
	public static int setMode(int mode) { 
		currentMode = mode; 
		return currentMode; 
	}
	
	public static EditText getPageField(GSiDatabaseTester activity) { return activity.pageField; }
	public static EditText getBookField(GSiDatabaseTester activity) { return activity.bookField; }
	public static EditText getTitleField(GSiDatabaseTester activity) { return activity.titleField; }
	public static Button getSwitchButton(GSiDatabaseTester activity) { return activity.switchButton; }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.databasetester);
		// The application context keeps the store from holding on to this activity.
		this.bookStore = new BookStore(this.getApplicationContext());
		this.bookField = (EditText) findViewById(R.id.book);
		this.pageField = (EditText) findViewById(R.id.page);
		this.titleField = (EditText) findViewById(R.id.title);
		this.addButton = (Button) findViewById(R.id.add);
		this.addButton.setOnClickListener(new AddEntryClickListener(this));
		this.deleteButton = (Button) findViewById(R.id.delete);
		this.deleteButton.setOnClickListener(new DeleteEntryClickListener(this));
		this.displayButton = (Button) findViewById(R.id.display);
		this.displayButton.setOnClickListener(new ListEntriesClickListener(this));
		this.deleteAllButton = (Button) findViewById(R.id.delall);
		this.deleteAllButton.setOnClickListener(new ClearEntriesClickListener(this));
		this.switchButton = (Button) findViewById(R.id.switcher);
		// Labels the switch button from the mode kept since an earlier instance.
		switch(currentMode){
			case 0: this.switchButton.setText("bookmark"); break;
			case 1: this.switchButton.setText("annotation"); break;
		}
		this.switchButton.setOnClickListener(new ToggleEntryTypeClickListener(this));
		this.getLastButton = (Button) findViewById(R.id.getlast);
		this.getLastButton.setOnClickListener(new GetLastPageClickListener(this));
		this.setLastButton = (Button) findViewById(R.id.setlast);
		this.setLastButton.setOnClickListener(new SetLastPageClickListener(this));
		this.deleteLastButton = (Button) findViewById(R.id.dellast);
		this.deleteLastButton.setOnClickListener(new DeleteLastPageClickListener(this));
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// The null check makes a repeated pause harmless; nulling the field afterwards tells
		// onResume to reopen.
		if (this.bookStore.database != null) {
			this.bookStore.database.close();
			this.bookStore.openHelper.close();
			this.bookStore.database = null;
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// On the first resume this reopens only if the BookStore constructor left the database
		// null.
		if (bookStore.database == null) {
			bookStore.database = bookStore.openHelper.getWritableDatabase();
		}
	}
}
