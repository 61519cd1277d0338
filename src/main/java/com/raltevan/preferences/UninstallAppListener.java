/*
 * Asks Android to uninstall this app and closes the quit screen right away without setting a
 * result.
 */
package com.raltevan.preferences;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UninstallAppListener implements View.OnClickListener {
	
	final PreferencesQuitActivity activity;
	
	UninstallAppListener(PreferencesQuitActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        // A "package:" URI with ACTION_DELETE names the app the system uninstall screen should
        // remove.
        Uri packageURI = Uri.parse("package:"+activity.getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        activity.startActivity(uninstallIntent);
        // The screen finishes as soon as the request is sent, so its caller receives
        // RESULT_CANCELED.
        activity.finish();
	}

}
