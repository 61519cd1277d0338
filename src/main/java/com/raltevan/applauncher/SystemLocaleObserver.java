/*
 * Receiver that registers itself for locale-change broadcasts on the loader's context and calls
 * the AppLoader's onContentChanged for each one, with no filtering and no state of its own.
 */
package com.raltevan.applauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class SystemLocaleObserver extends BroadcastReceiver {
    private AppLoader loader;

    public SystemLocaleObserver(AppLoader loaderArg) {
        loader = loaderArg;

        IntentFilter localeFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        loader.getContext().registerReceiver(this, localeFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ADP_SystemLocaleObserver", "+++ The observer has detected a locale change! Notifying Loader... +++");
        loader.onContentChanged();
    }
}
