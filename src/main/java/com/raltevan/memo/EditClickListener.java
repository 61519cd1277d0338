package com.raltevan.memo;

import android.view.View;

import com.raltevan.common.CaptureDialog;

class EditClickListener implements View.OnClickListener {
    final MemoFragment fragment;
    private final CaptureDialog dialog;

    EditClickListener(MemoFragment parent, CaptureDialog aCaptureDialog){
        fragment = parent;
        dialog = aCaptureDialog;
    }

    @Override
    public void onClick(View v) {
        // The listed memos are this phone's own, so they are edited locally.
        fragment.remoteAction = false;
        this.dialog.dismiss();
        fragment.openMemoMask("fill_data");
    }
}
