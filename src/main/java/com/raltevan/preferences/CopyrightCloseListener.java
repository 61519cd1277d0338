package com.raltevan.preferences;

import android.view.View;

/**
 * Listener for close button on PreferencesCopyrightActivity
 *
 */
class CopyrightCloseListener implements View.OnClickListener {
	
	final PreferencesCopyrightActivity activity;
	
	CopyrightCloseListener(PreferencesCopyrightActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
