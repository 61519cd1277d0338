package com.raltevan;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.raltevan.sos.SosActivity;
import com.raltevan.sos.SosSettings;

class SosLongClickListener implements View.OnLongClickListener {
   final MainActivity activity;

   SosLongClickListener(MainActivity activity) {
      this.activity = activity;
   }

   /**
    * Opens SOS settings only when the SOS button is enabled. The press is always consumed, so a
    * plain click does not also fire after a long press.
    */
   public boolean onLongClick(View arg0) {
      Log.d(activity.logTag, "sosButton long clicked");
      if (SosSettings.isSosButtonEnabled()) {
         // Set up an intent to open the SOS activity
         Intent launchSos = new Intent();
         launchSos.setClass(MainActivity.appContext, SosActivity.class);
         activity.startActivity(launchSos);
      }
      // returns true to consume the long click
      return true;
   }
}
