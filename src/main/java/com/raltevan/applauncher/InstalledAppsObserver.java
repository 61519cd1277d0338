/*
 * Receiver that asks an AppLoader to reload when packages are added, removed or changed, or when
 * apps on external storage become available or unavailable. The constructor registers the receiver
 * on the loader's context with two filters. Two custom actions set a static flag, shared by every
 * instance, to STOP or START. While the flag reads STOP, broadcasts are only logged and the loader
 * is not notified.
 */
package com.raltevan.applauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class InstalledAppsObserver extends BroadcastReceiver {
    /**
     * Because this field is static, a stop or start broadcast affects every observer instance, and
     * the value lasts for the life of the process.
     */
    private static String receiverStatus = "START";
    private AppLoader loader;

    public InstalledAppsObserver(AppLoader loaderArg) {
        loader = loaderArg;

        // Package broadcasts carry a package: URI, so this filter needs the package data scheme to
        // match them.
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);

        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.addDataScheme("package");

        loader.getContext().registerReceiver(this, packageFilter);

        IntentFilter external = new IntentFilter();
        external.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        external.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        // The stop and start actions carry no data, so they go into the filter without a scheme.
        external.addAction("FONTRILLOSTOP");
        external.addAction("FONTRILLOSTART");

        loader.getContext().registerReceiver(this, external);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ADP_InstalledAppsObserver", "+++ The observer has detected an application change! Notifying Loader... +++");

        if(intent != null) {
            // The custom actions only change the flag, and any other action leaves it as it was;
            // these broadcasts then reach the check below as well, so a start action also triggers
            // a reload.
            if (intent.getAction().equals("FONTRILLOSTOP")) {
                Log.d("ADP_InstalledAppsObserver", "Stopping...");
                receiverStatus = "STOP";
            } else if (intent.getAction().equals("FONTRILLOSTART")) {
                Log.d("ADP_InstalledAppsObserver", "Starting...");
                receiverStatus = "START";
            }
        }

        if(receiverStatus.equals("STOP")) {
            Log.d("ADP_InstalledAppsObserver", "receiverFStatus == STOP!");
        } else {
            loader.onContentChanged();
        }
    }
}
