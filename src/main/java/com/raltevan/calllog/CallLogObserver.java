/*
 * Relays "CallLogRefreshList" broadcasts to a CallLogLoader. The constructor registers this
 * receiver on the loader's context, and each broadcast marks the loader's content as changed so
 * that it reloads.
 */
package com.raltevan.calllog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class CallLogObserver extends BroadcastReceiver {
    private CallLogLoader loader;
   
    public CallLogObserver(CallLogLoader loader) {
        this.loader = loader;
        
        IntentFilter filter = new IntentFilter("CallLogRefreshList");
        // Registration happens here when the receiver is built; CallLogLoader.onReset unregisters
        // it.
        this.loader.getContext().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Call Log Observer", "+++ The observer has detected a call log change! Notifying Loader... +++");
        
        loader.onContentChanged();
    }    
}
