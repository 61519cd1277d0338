/*
 * Check that shows a promotional toast and then posts the activity's clockTask to run again in ten
 * minutes on its clock handler. The toast needs free mode on, demo mode off and more than five
 * resumes. Both preferences default to true, so a missing demo flag suppresses the toast. The
 * check also sets the shared static calendar to the current time.
 */
package com.raltevan;

import android.os.SystemClock;
import android.util.Log;

import com.raltevan.tools.AppTools;

import java.util.Calendar;

class PromoCheckTask implements Runnable {

    final MainActivity mainActivity;

    PromoCheckTask(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void run() {
        Log.d(this.mainActivity.logTag, "PROMO toast check");
        boolean freeAppMode = this.mainActivity.preferences.getBoolean("free_app_mode", true);
        boolean demoModeEnabled = this.mainActivity.preferences.getBoolean("enable_demomode", true);
        if (freeAppMode && !demoModeEnabled && this.mainActivity.resumeCount > 5) {
            Log.d(this.mainActivity.logTag, "PROMO toast!");
            String promoText = this.mainActivity.getResources().getString(2131362007);
            AppTools.getInstance().showToast(this.mainActivity.getApplicationContext(), promoText);
        }

        if (MainActivity.calendar == null) {
            // The calendar is static and created lazily, so the first run allocates it and later
            // runs reuse it.
            MainActivity.calendar = Calendar.getInstance();
        }

        MainActivity.calendar.setTimeInMillis(System.currentTimeMillis());
        // Run the next check in ten minutes
        long nextCheckTime = SystemClock.uptimeMillis() + 600000L;
        // postAtTime expects a time on the uptimeMillis base, which is why the target is built
        // from SystemClock.uptimeMillis and not from currentTimeMillis.
        this.mainActivity.clockHandler.postAtTime(this.mainActivity.clockTask, nextCheckTime);
    }
}
