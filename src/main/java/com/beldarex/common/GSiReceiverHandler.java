/*
 * Keeps a list of ReceiverListener objects and, while the list is non-empty, keeps itself
 * registered with the weakly held context for media scanner finished, bad removal and eject
 * broadcasts. registerListener registers the receiver when the first listener arrives, and
 * unregisterListener unregisters it when the last one leaves. onReceive dispatches on the action
 * string. Scanner-finished goes straight to each listener. Eject first deletes the non-wifi book
 * rows and clears the ImageLoadTask cache, then calls each listener.
 */
package com.beldarex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.BookProviderConstants;
import unnamed.ImageLoadTask;
import unnamed.ReceiverListener;

public class GSiReceiverHandler extends BroadcastReceiver {

    /**
     * The context is held weakly so this receiver does not keep it alive, and both registration
     * paths check that it still exists before using it.
     */
    private WeakReference contextRef = null;
    /**
     * The moment this list goes from empty to one entry, or from one entry to empty, decides when
     * registerReceiver and unregisterReceiver are called.
     */
    private ArrayList listeners = null;

    public GSiReceiverHandler(Context context) {
        contextRef = new WeakReference(context);
        listeners = new ArrayList();
    }

    private void notifyScreenOff() {
        if (listeners != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                // screen-off is not forwarded to listeners
                listeners.get(i);
            }
        }
    }

    private void notifyMediaScanFinished() {
        if (listeners != null) {
            // Walking from the last index down notifies the most recently added listener first. If
            // a listener removes itself during its callback, only the indices above i shift, so
            // the loop stays valid.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ReceiverListener listener = (ReceiverListener) listeners.get(i);
                listener.onMediaScanFinished();
            }
        }
    }

    /**
     * The provider rows are deleted before any listener is called, so a listener that queries the
     * books provider already sees only rows with wifi_content 1.
     */
    private void notifyMediaEjected() {
        // remove all non-wifi books from db
        ((Context) contextRef.get())
                .getContentResolver().delete(BookProviderConstants.booksUri,
                        "wifi_content = ? ",
                        new String[] { "0" });

        // clear ImageLoadTask's cache
        ImageLoadTask.clearCache();

        // notify listeners
        if (listeners != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ReceiverListener listener = (ReceiverListener) listeners.get(i);
                listener.onMediaEjected();
            }
        }
    }

    public final void registerListener(ReceiverListener listener) {
        // The receiver is registered only on the first listener, so it is registered once however
        // many listeners join. If the context is gone, the listener is still added below but no
        // broadcasts will arrive.
        if (listeners.size() == 0) {
            if (contextRef != null && contextRef.get() != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
                intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
                intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
                // Media broadcasts carry a file: URI as data. An IntentFilter with no data scheme
                // matches only intents without data, so these actions would never be delivered
                // without this line.
                intentFilter.addDataScheme("file");
                ((Context) contextRef.get()).registerReceiver(this, intentFilter);
            } else {
                Log.e("gsiebook", "registReceiver context not exist");
            }
        }
        // A listener added twice is stored once, and a repeat call never registers the receiver
        // again because the list is then non-empty.
        if (!listeners.contains(listener)) {
            Log.i("gsiebook", "regist " + listener.toString());
            listeners.add(listener);
        }
    }

    public final void unregisterListener(ReceiverListener listener) {
        // Removing a listener that is not in the list does nothing. Unregistering the receiver
        // only when the list becomes empty mirrors the first-listener rule in registerListener.
        if (listeners.contains(listener)) {
            Log.e("gsiebook", "unregist " + listener.toString());
            listeners.remove(listener);
            if (listeners.size() == 0) {
                if (contextRef != null && contextRef.get() != null) {
                    ((Context) contextRef.get()).unregisterReceiver(this);
                } else {
                    Log.e("gsiebook", "unregistReceiver context not exist");
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("gsiebook", "received: " + action);
        if (action.equals("android.intent.action.SCREEN_OFF"))
            notifyScreenOff();
        else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED))
            notifyMediaScanFinished();
        else if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL))
            ;
        else if (action.equals(Intent.ACTION_MEDIA_EJECT))
            notifyMediaEjected();
    }
}
