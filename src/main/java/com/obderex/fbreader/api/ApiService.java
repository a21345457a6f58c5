/*
 * Android bound service whose onBind returns a new ApiBinder for each call.
 */
package com.obderex.fbreader.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ApiBinder;

public class ApiService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return new ApiBinder();
	}
}
