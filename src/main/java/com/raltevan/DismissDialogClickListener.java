/*
 * Click handler that dismisses the capture dialog it was built with; the stored main activity is
 * not used by the click.
 */
package com.raltevan;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class DismissDialogClickListener implements View.OnClickListener {
   final MainActivity activity;
   private final CaptureDialog dialog;

   DismissDialogClickListener(MainActivity activity, CaptureDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }
   @Override
   public void onClick(View v) {
      dialog.dismiss();
   }
}
