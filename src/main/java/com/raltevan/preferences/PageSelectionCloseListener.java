/*
 * Closes the page-selection screen without calling saveViewOrder and without setting a result.
 * Changes made to the order are therefore not stored by this path, and the caller receives
 * RESULT_CANCELED.
 */
package com.raltevan.preferences;

import android.util.Log;
import android.view.View;

/**
 * Listener for Close button on PreferencesPageSelectionActivity
 */
class PageSelectionCloseListener implements View.OnClickListener {

    final PreferencesPageSelectionActivity activity;

    PageSelectionCloseListener(PreferencesPageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Log.d(activity.tag, "clicked");
        activity.finish();
    }

}
