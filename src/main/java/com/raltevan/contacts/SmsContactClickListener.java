/*
 * SMS button of the contact call dialog: opens SmsSenderActivity with the normalized number in the
 * "number" extra, then closes the dialog.
 */
package com.raltevan.contacts;

import android.content.Intent;
import android.view.View;

import com.raltevan.common.CaptureDialog;
import com.raltevan.sms.SmsSenderActivity;

class SmsContactClickListener implements View.OnClickListener {
    final ContactItemClickListener listener;
    private final String number;
    private final CaptureDialog smsDialog;

    SmsContactClickListener(ContactItemClickListener listener, String number, CaptureDialog smsDialog) {
        this.listener = listener;
        this.number = number;
        this.smsDialog = smsDialog;
    }

    public void onClick(View view) {
        Intent smsIntent = new Intent();
        // The fragment's current activity serves both as the class context and as the starter,
        // reached through the item listener that built this one.
        smsIntent.setClass(this.listener.fragment.getActivity(), SmsSenderActivity.class);
        smsIntent.putExtra("number", this.number);
        this.listener.fragment.getActivity().startActivity(smsIntent);
        this.smsDialog.dismiss();
    }
}
