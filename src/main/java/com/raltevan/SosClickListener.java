/*
 * Click handler for the SOS button: it loads the default emergency message from resources and
 * hands it, with the app-wide context, to the shared AppTools instance to send.
 */
package com.raltevan;

import android.util.Log;
import android.view.View;

import com.raltevan.tools.AppTools;

class SosClickListener implements View.OnClickListener {
   final MainActivity activity;

   SosClickListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onClick(View arg0) {
      Log.d(activity.logTag, "sosButton clicked");
      String res_message = activity.getResources().getString(R.string.emergency_message_default);

      AppTools.getInstance().sendSosMessage(MainActivity.appContext, res_message);
   }
}
