package com.raltevan.contacts;

import android.view.View;

import com.raltevan.common.CaptureDialog;

/**
 * Closes the call dialog without doing anything else. The listener field is never read.
 */
class CancelDialogListener implements View.OnClickListener {
    final ContactItemClickListener listener;
    private final CaptureDialog five;

    CancelDialogListener(ContactItemClickListener listener, CaptureDialog five) {
        this.listener = listener;
        this.five = five;
    }

    public void onClick(View view) {
        this.five.dismiss();
    }
}
