/*
 * Click handler that asks the shared MainActivityAgent singleton to finish its activity, then
 * closes this legal notes screen.
 */
package com.raltevan;

import android.view.View;

class ClearDataAndExitListener implements View.OnClickListener {
   final LegalNotesActivity activity;

   ClearDataAndExitListener(LegalNotesActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      MainActivityAgent.getInstance().finishActivity();
      activity.finish();
   }
}
