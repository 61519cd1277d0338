/*
 * Runnable that hides three image views on the main activity and shows an overlay container when
 * asked to. It then picks the next launch step from a marker file in the cache directory. If the
 * marker exists, the legal notice is skipped, launchStage becomes 3 and the tutorial is shown.
 * Otherwise LegalNotesActivity is started and launchStage becomes 2. It changes views, so it has
 * to run on the main thread.
 */
package com.raltevan;

import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

class CopyrightCheckTask implements Runnable {

    final MainActivity mainActivity;
    private final boolean showOverlay;
    private final ViewGroup overlay;

    CopyrightCheckTask(MainActivity mainActivity, boolean showOverlay, ViewGroup container) {
        this.mainActivity = mainActivity;
        this.showOverlay = showOverlay;
        this.overlay = container;
    }


    @Override
    public void run() {
        ImageView firstImage = (ImageView)this.mainActivity.findViewById(2131493046);
        ImageView secondImage = (ImageView)this.mainActivity.findViewById(2131493047);
        ImageView thirdImage = (ImageView)this.mainActivity.findViewById(2131493048);
        // 8 is View.GONE, so the three images are hidden and take up no layout space.
        secondImage.setVisibility(8);
        thirdImage.setVisibility(8);
        firstImage.setVisibility(8);
        if (this.showOverlay) {
            // 0 is View.VISIBLE. When showOverlay is false, the overlay keeps whatever visibility
            // it already had.
            this.overlay.setVisibility(0);
        }

        // The cache directory can be cleared by the system or the user, and that removes the
        // marker and brings the notice back.
        String cacheDir = this.mainActivity.getCacheDir().toString();
        // The marker file exists once the copyright notice has been acknowledged
        File copyrightMarker = new File(cacheDir, "copyright.cnf");

        if (copyrightMarker.exists()) {
            Log.d(this.mainActivity.logTag, "Skipping copyright ack");
            this.mainActivity.launchStage=3;
            this.mainActivity.showTutorial();
        } else {
            Intent legalIntent = new Intent();
            legalIntent.setClass(this.mainActivity.getApplicationContext(), LegalNotesActivity.class);
            this.mainActivity.startActivity(legalIntent);
            // This task never writes the marker, so each run takes this branch until something
            // else creates the file.
            this.mainActivity.launchStage=2;
            Log.d(this.mainActivity.logTag, "Starting copyright ack");
        }

    }
}
