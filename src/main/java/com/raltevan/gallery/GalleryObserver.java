package com.raltevan.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Receiver that forwards every "GalleryRefreshList" broadcast to one PhotoLoader; it registers
 * itself on construction, so each new instance adds another live registration.
 */
public class GalleryObserver extends BroadcastReceiver {

    private PhotoLoader loader;

    public GalleryObserver(PhotoLoader photoLoader)
    {
        // Register the broadcast receiver to catch "GalleryRefreshList" intents,
        // since that will mean a new picture is available
        loader = photoLoader;
        IntentFilter intentFilter = new IntentFilter("GalleryRefreshList");
        loader.getContext().registerReceiver(this, intentFilter);
    }

    /**
     * Runs on the main thread; the loader is told its content changed without checking the
     * intent's extras.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // It seems a new picture is available.
        Log.i("Gallery Observer", "+++ The observer has detected a new picture! Notifying Loader... +++");
        
        // Let's update the loader!
        loader.onContentChanged();
    }
}
