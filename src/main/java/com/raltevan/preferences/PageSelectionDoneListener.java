/*
 * Accepts the page-selection screen: it stores the current order, then returns RESULT_OK with 3 in
 * the "result" extra before finishing.
 */
package com.raltevan.preferences;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Listener for Done button on PreferencesPageSelectionActivity
 */
class PageSelectionDoneListener implements View.OnClickListener {

    final PreferencesPageSelectionActivity activity;

    PageSelectionDoneListener(PreferencesPageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Log.d(activity.tag, "clicked");
        // Saving must come before finish, so that the stored order is in place when the calling
        // activity handles the result.
        activity.saveViewOrder();

        Intent i = new Intent();
        i.putExtra("result", 3);
        // RESULT_OK is the code PreferencesActivity checks before refreshing the main activity for
        // request code 3.
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }

}
