/*
 * Runnable that starts the remaining background work in a fixed order: the location service if it
 * is enabled, text-to-speech, and the battery monitor. It then broadcasts a GalleryRefreshList
 * intent.
 */
package com.raltevan;

import android.content.Intent;

class DeferredStartTask implements Runnable {

    final MainActivity mainActivity;

    DeferredStartTask(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void run() {
        MainActivityAgent.getInstance().startLocationServiceIfEnabled();
        this.mainActivity.initTtsService();
        MainActivityAgent.getInstance().initBatteryMonitor();
        Intent refreshIntent = new Intent("GalleryRefreshList");
        this.mainActivity.sendBroadcast(refreshIntent);
    }
}
