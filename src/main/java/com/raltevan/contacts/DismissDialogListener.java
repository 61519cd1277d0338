/*
 * Closes the dialog it was built with when its button is clicked; no contact data changes.
 */
package com.raltevan.contacts;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class DismissDialogListener implements View.OnClickListener {
    private final CaptureDialog dialog;
    final LongClickListener host;

    DismissDialogListener(LongClickListener host, CaptureDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
