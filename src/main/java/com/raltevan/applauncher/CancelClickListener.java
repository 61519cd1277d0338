/*
 * Closes the app picker without calling setResult, so the caller receives a cancelled result and
 * changes nothing.
 */
package com.raltevan.applauncher;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {

    final AppActivity activity;

    CancelClickListener(AppActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
