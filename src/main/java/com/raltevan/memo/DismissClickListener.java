/*
 * Cancel-button handler for the add-memo choice dialog: a click only dismisses the dialog, and no
 * memo mask is opened.
 */
package com.raltevan.memo;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class DismissClickListener implements View.OnClickListener {
    final MemoAddClickListener parent;
    private final CaptureDialog dialog;

    DismissClickListener(MemoAddClickListener p, CaptureDialog d){
        parent = p;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
