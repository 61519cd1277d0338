/*
 * Opens a confirmation dialog when a message row's delete button is pressed. The message id and
 * thread id are read from sibling TextViews in the button's parent row and handed to a
 * ConfirmDeleteListener, whose OK handler deletes and triggers a list refresh. A
 * CancelDeleteListener only closes the dialog. Both listeners get the same dialog instance, so
 * either one can dismiss it.
 */
package com.raltevan.sms;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.common.CaptureDialog;

class DeleteSmsClickListener implements View.OnClickListener {
	final SmsDeleteButton button;

	DeleteSmsClickListener(SmsDeleteButton button) {
		this.button = button;
	} // DeleteSmsClickListener constructor

	@Override
	public void onClick(View v) {
		Log.d("DeleteSmsListButton", "Pressed!");
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(button.getContext());
		
		// The message id and thread id are shown in sibling TextViews of this button
		String msgId = "";
		View parent = (View) v.getParent();
		TextView msgIdTextView = (TextView) parent.findViewById(R.id.sms_id);
		// If the row has no such TextView, the id stays the empty string rather than failing, and
		// that empty id still goes to the confirm listener.
		if (msgIdTextView != null)
			msgId = msgIdTextView.getText().toString();
    	Log.d("DeleteSmsListButton", "SmsDeleteButton id = " + msgId);
		    	
    	String threadId = "";		
		TextView threadIdTextView = (TextView) parent.findViewById(R.id.sms_thread_id);
		// The thread id follows the same rule: a missing TextView leaves it empty.
		if (threadIdTextView != null)
			threadId = threadIdTextView.getText().toString();
		
		CaptureDialog d = new CaptureDialog(button.getContext(), R.style.confirm_dialog_theme);
        d.setContentView(R.layout.capture_dialog); 
        Resources resources = button.getResources();
        
        // set the TextView
        String txtStr = resources.getString(R.string.str_delete_message);
        TextView tv = (TextView) d.findViewById(R.id.wizard_text);
		tv.setText(txtStr);
		// The dialog is shown before its buttons are set up; setContentView has already inflated
		// the layout, so findViewById can find them either way.
		d.show();

		// set the OK button
        Button okButton = (Button) d.findViewById(R.id.capture_ok);
        okButton.setText(R.string.str_ok);
        okButton.setOnClickListener(new ConfirmDeleteListener(this, msgId, threadId, d));
                
        // set the Cancel button
        Button cancelButton = (Button) d.findViewById(R.id.capture_cancel);
        cancelButton.setText(R.string.str_cancel);
        cancelButton.setOnClickListener(new CancelDeleteListener(this, d));        
	} // DeleteSmsClickListener::onClick()

} // DeleteSmsClickListener class
