/*
 * A cancel button handler that closes the background settings screen without writing anything
 * first.
 */
package com.raltevan.preferences;

import android.view.View;

/**
 * Listener for cancel button on PreferencesBackgroundActivity
 */
class AbortClickListener implements View.OnClickListener {

	final PreferencesBackgroundActivity activity;

	AbortClickListener(PreferencesBackgroundActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
