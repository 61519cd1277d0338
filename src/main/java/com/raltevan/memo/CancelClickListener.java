package com.raltevan.memo;

import android.view.View;

import com.raltevan.common.CaptureDialog;

/**
 * Only closes the dialog; the fragment's selectedRecord stays set.
 */
class CancelClickListener implements View.OnClickListener {
    private final CaptureDialog dialog;

    CancelClickListener(CaptureDialog aCaptureDialog) {
        dialog = aCaptureDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
