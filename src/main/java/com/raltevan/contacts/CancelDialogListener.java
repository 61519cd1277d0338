/*
 * Cancel button of the contact call dialog: it only dismisses that dialog, so no call or SMS is
 * started.
 */
package com.raltevan.contacts;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class CancelDialogListener implements View.OnClickListener {
    final ContactItemClickListener listener;
    private final CaptureDialog dialog;

    CancelDialogListener(ContactItemClickListener listener, CaptureDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
