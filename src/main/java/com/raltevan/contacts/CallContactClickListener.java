/*
 * Handles the Call button of the contact call dialog. It re-reads the fragment's activity, starts
 * an ACTION_CALL intent with a tel: URI, and closes the dialog whatever happened.
 */
package com.raltevan.contacts;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.raltevan.common.CaptureDialog;

class CallContactClickListener implements View.OnClickListener {
    final ContactItemClickListener listener;
    private final String name;
    private final String number;
    private final CaptureDialog smsDialog;

    CallContactClickListener(ContactItemClickListener listener, String name, String number, CaptureDialog smsDialog) {
        this.listener = listener;
        this.name = name;
        this.number = number;
        this.smsDialog = smsDialog;
    }

    public void onClick(View view) {
        Intent callIntent;
        // The activity is fetched again on every click and stored on the fragment, so a detached
        // fragment yields null and no call is attempted.
        this.listener.fragment.activity = this.listener.fragment.getActivity();
        if (this.listener.fragment.activity != null) {
            // ContactItemClickListener passes the raw displayed phone text as name and the
            // normalized number as number. It only builds this listener for non-empty text, so
            // from there this check always passes.
            if (!this.name.equals("")) {
                callIntent = new Intent("android.intent.action.CALL");
                callIntent.setData(Uri.parse("tel:" + this.number));
                this.listener.fragment.activity.startActivity(callIntent);
            } else {
                Log.e("Contacts Fragment", "dialPhone is not set");
            }
        } else {
            Log.e("Contacts Fragment", "parentActivity is null");
        }
        this.smsDialog.dismiss();
    }
}
