/*
 * Connects the SmsRefreshList broadcast to the loader: it registers itself on the loader's context
 * as soon as it is built, and each broadcast calls the loader's onContentChanged, which reloads a
 * started loader.
 */
package com.raltevan.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class SmsChangeObserver extends BroadcastReceiver {
    private SmsLoader loader;

    public SmsChangeObserver(SmsLoader loader) {
        this.loader = loader;
        // Because registration happens in the constructor, the loader has to unregister this
        // receiver when it is reset.
        IntentFilter smsFilter = new IntentFilter("SmsRefreshList");
        this.loader.getContext().registerReceiver(this, smsFilter);
    } // SmsChangeObserver constructor

	@Override
	public void onReceive(Context context, Intent intent) {
        Log.i("Sms Observer", "+++ The observer has detected a contacts change! Notifying Loader... +++");
        this.loader.onContentChanged();
	} // SmsChangeObserver::onReceive
    
} // SmsChangeObserver class
