/*
 * Confirms the quit choice shown by PreferencesQuitActivity. It always returns the activity's
 * quitOption in the "result" extra. The "never again" checkbox picks the result code, RESULT_OK
 * when it is ticked and RESULT_CANCELED otherwise, so the caller can tell whether to stop asking.
 */
package com.raltevan.preferences;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.raltevan.R;

/**
 * Listener for confirm button on PreferencesQuitActivity
 *
 */
class QuitConfirmListener implements View.OnClickListener {
	
	final PreferencesQuitActivity activity;
	
	QuitConfirmListener(PreferencesQuitActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent i = new Intent();
		i.putExtra("result", activity.quitOption);
		
		// The checkbox is read at click time from the activity's layout, not stored when the
		// listener is built.
		CheckBox checkBox = (CheckBox)activity.findViewById(R.id.checkbox_quit_never_again);
		if(checkBox.isChecked()){
			activity.setResult(Activity.RESULT_OK,i);			
		}else{
			activity.setResult(Activity.RESULT_CANCELED,i);
		}
		activity.finish();
	}

}
