/*
 * Handles OK on the delete confirmation dialog: it asks AppTools to delete the message by its id
 * and thread id, and broadcasts SmsRefreshList only when that call reports success.
 */
package com.raltevan.sms;

import android.content.Intent;
import android.view.View;

import com.raltevan.common.CaptureDialog;
import com.raltevan.tools.AppTools;

class ConfirmDeleteListener implements View.OnClickListener {
	final DeleteSmsClickListener deleteListener;	
	private final String msgId;
	private final String threadId;
	private final CaptureDialog dialog;
	
	ConfirmDeleteListener(DeleteSmsClickListener listener, String msgId, String threadId,
			CaptureDialog dialog) {
    	deleteListener = listener;
    	this.msgId = msgId;
    	this.threadId = threadId;
    	this.dialog = dialog;
    } // ConfirmDeleteListener constructor
    
    public void onClick(View v) {
    	if (AppTools.getInstance().deleteMessage(deleteListener.button.getContext(), msgId, threadId)) {
			Intent i = new Intent("SmsRefreshList");
			deleteListener.button.getContext().sendBroadcast(i);
		}
    	// The dialog closes whether or not the delete succeeded, so a failed delete closes quietly
    	// and the list is not refreshed.
    	dialog.dismiss();
    } // ConfirmDeleteListener::onClick()
} // ConfirmDeleteListener class
