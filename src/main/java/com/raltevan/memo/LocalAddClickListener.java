/*
 * Handles the local choice in the add-memo dialog. It clears the fragment's remote flag, closes
 * the dialog and starts MemoMaskActivity for a blank memo, passing that flag as the remote_action
 * extra.
 */
package com.raltevan.memo;

import android.content.Intent;
import android.view.View;

import com.raltevan.common.CaptureDialog;

class LocalAddClickListener implements View.OnClickListener {
    final MemoAddClickListener parent;
    private final CaptureDialog dialog;

    LocalAddClickListener(MemoAddClickListener p, CaptureDialog d){
        parent = p;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Set first because the same field is copied into the intent below.
        parent.fragment.remoteAction = false;
        this.dialog.dismiss();

        Intent i = new Intent();
        i.setClass(parent.fragment.getHostContext(), MemoMaskActivity.class);
        i.putExtra("fill_data", "");
        i.putExtra("remote_action", parent.fragment.remoteAction);
        parent.fragment.startMemoMask(i);

    }
}
