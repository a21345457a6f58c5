/*
 * Base application that holds the shared AppModel, which the activity fills, and on start builds
 * storage, resource and orientation setup objects.
 */
package com.obderex.ui.android.library;

import android.app.Application;

import unnamed.AppModel;
import unnamed.ResourceInit;
import unnamed.OrientationSettings;
import unnamed.StorageInit;

public abstract class ZLAndroidApplication extends Application {
	public AppModel model;

	@Override
	public void onCreate() {
		super.onCreate();
		new StorageInit(this);
		new ResourceInit();
		new OrientationSettings(this);
	}

}
