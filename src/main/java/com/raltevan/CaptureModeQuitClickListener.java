/*
 * Handles a click on the quit button of the capture-mode dialog. It closes the dialog first, logs
 * under the activity's tag, and then finishes the main activity.
 */
package com.raltevan;

import android.util.Log;
import android.view.View;

import com.raltevan.common.CaptureDialog;

class CaptureModeQuitClickListener implements android.view.View.OnClickListener {

    final MainActivity mainActivity;
    private final CaptureDialog dialog;

    CaptureModeQuitClickListener(MainActivity activity, CaptureDialog dialog) {
        this.mainActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        Log.d(this.mainActivity.logTag, "Quitting Raltevan");
        this.mainActivity.finish();
    }
}
