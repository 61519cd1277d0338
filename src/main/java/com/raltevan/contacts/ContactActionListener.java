/*
 * Clears the fragment's remoteAction flag, closes its dialog, and then opens the contact options
 * for the stored row view and list position.
 */
package com.raltevan.contacts;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class ContactActionListener implements View.OnClickListener {
    private final CaptureDialog dialog;
    private final View view;
    private final int position;
    final LongClickListener host;

    ContactActionListener(LongClickListener host, CaptureDialog dialog, View view, int position) {
        this.host = host;
        this.dialog = dialog;
        this.view = view;
        this.position = position;
    }

    public void onClick(View arg0) {
        // The flag is cleared before showContactOptions runs, so anything started from there reads
        // false.
        this.host.fragment.remoteAction = false;
        this.dialog.dismiss();
        this.host.fragment.showContactOptions(this.view, this.position);
    }
}
