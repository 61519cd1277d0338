package com.raltevan.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * This class is a simple observer that listens for broadcasts telling that the
 * contacts list must be refreshed. When such a broadcast is delivered, the
 * observer notifies the Loader by calling its onContentChanged() method,
 * causing the Loader to load fresh data.
 */
public class ContactsObserver extends BroadcastReceiver {

    private ContactsLoader loader;

    public ContactsObserver(ContactsLoader _loader){

        loader = _loader;

        // Register for the contacts refresh broadcast
        IntentFilter intentFilter = new IntentFilter("ContactsRefreshList");

        // The constructor registers the receiver as a side effect; the loader must unregister it
        // when it resets.
        loader.getContext().registerReceiver(this, intentFilter);
    }

    /**
     * When we receive an intent (Contact changed), we will notify ContactsLoader to load the new data
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("Contacts Observer", "+++ The observer has detected a contacts change! Notifying Loader... +++");

        // If the loader is started, this reloads it; if not, the change is flagged and picked up
        // by takeContentChanged on the next start.
        loader.onContentChanged();
    }
}
