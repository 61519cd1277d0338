/*
 * Closes the quit screen with RESULT_FIRST_USER, which differs from the RESULT_OK and
 * RESULT_CANCELED codes used by QuitConfirmListener. The same quitOption is sent in the "result"
 * extra, so the caller can tell three outcomes apart.
 */
package com.raltevan.preferences;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Listener that closes PreferencesQuitActivity with result code 1
 *
 */
class QuitKeepListener implements View.OnClickListener {
	
	final PreferencesQuitActivity activity;
	
	QuitKeepListener(PreferencesQuitActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.putExtra("result", activity.quitOption);
		activity.setResult(Activity.RESULT_FIRST_USER,i);
		activity.finish();
		
	}

}
