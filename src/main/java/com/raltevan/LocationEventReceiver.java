/*
 * Handles broadcasts whose "event" string extra names what changed in location tracking. Each
 * known location event passes the "msg" extra to the matching show method on the static
 * MainActivityAgent.locationDemoEntry, and is skipped while that entry is null. After any event
 * other than "init_view", the fragment under the owning activity's current fragment tag is asked
 * to updateViews, but only if it is a LocalizationDemoFragment. Nothing happens at all unless the
 * owner's eventReceiver is set, so the owner decides when events take effect.
 */
package com.raltevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.raltevan.localization.LocalizationDemoFragment;

class LocationEventReceiver extends BroadcastReceiver {

    /**
     * The agent supplies the log tag, the eventReceiver gate and the activity whose fragments are
     * refreshed.
     */
    final MainActivityAgent owner;
    LocationEventReceiver(final MainActivityAgent agent) {
        super();
        this.owner = agent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String eventType = intent.getStringExtra("event");
        Log.d(this.owner.tag, "Event type = " + eventType);

        // Refresh the right fragment
        if (owner.eventReceiver != null) {
            // init_view is only logged; it neither reads msg nor refreshes a fragment.
            if (eventType.equals("init_view")) {
                Log.i(this.owner.tag, "init_view received");
            } else {
                // msg is read once for every other event and passed on as is, so a broadcast
                // without it reaches the show method with null.
                String msg = intent.getStringExtra("msg");
                if (eventType.equals("location_manager_known_places")) {
                    if (MainActivityAgent.locationDemoEntry != null) MainActivityAgent.locationDemoEntry.showKnownPlaces(msg);
                } else if (eventType.equals("location_manager_curr_GSM")) {
                    if (MainActivityAgent.locationDemoEntry != null) MainActivityAgent.locationDemoEntry.showCurrentGsm(msg);
                } else if (eventType.equals("location_manager_curr_WIFI")) {
                    if (MainActivityAgent.locationDemoEntry != null) MainActivityAgent.locationDemoEntry.showCurrentWifi(msg);
                } else if (eventType.equals("location_manager_curr_GPS")) {
                    if (MainActivityAgent.locationDemoEntry != null) MainActivityAgent.locationDemoEntry.showCurrentGps(msg);
                } else if (eventType.equals("location_manager_added_GPS")) {
                    if (MainActivityAgent.locationDemoEntry != null) MainActivityAgent.locationDemoEntry.showAddedGps(msg);
                } else if (eventType.equals("location_manager_added_GSM")) {
                    if (MainActivityAgent.locationDemoEntry != null) MainActivityAgent.locationDemoEntry.showAddedGsm(msg);
                } else if (eventType.equals("location_manager_added_WIFI")) {
                    if (MainActivityAgent.locationDemoEntry != null) MainActivityAgent.locationDemoEntry.showAddedWifi(msg);
                } else if (eventType.equals("location_manager_GPS_status")) {
                    if (MainActivityAgent.locationDemoEntry != null) MainActivityAgent.locationDemoEntry.showGpsStatus(msg);
                } else if (eventType.equals("location_manager_added_name")) {
                    if (MainActivityAgent.locationDemoEntry != null) MainActivityAgent.locationDemoEntry.showAddedName(msg);
                } else if (eventType.equals("start_tutorial_animation")) {
                    // This event only logs. Like any event string not matched above, it still
                    // falls through to the fragment refresh below.
                    Log.d(this.owner.tag, "Start tutorial animation 1");
                }

                // The refresh runs after every non-init_view event, whether or not a show method
                // was called.
                String tag = this.owner.activity.getFragmentTag();

                // Without a current fragment tag there is nothing to look up, so the refresh is
                // skipped.
                if (tag == null || tag == "") return;
                // Only a LocalizationDemoFragment under the current tag is refreshed; a missing or
                // other fragment is left alone.
                Object locationDemoFragment = this.owner.activity.getSupportFragmentManager().findFragmentByTag(tag);

                if (locationDemoFragment instanceof LocalizationDemoFragment) ((LocalizationDemoFragment) locationDemoFragment).updateViews();


            }
        }


    }
}
