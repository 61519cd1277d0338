/*
 * Replace button in the slot dialog. It opens AppActivity for a result with the slot position and
 * request code 71, so AppsFragment.onActivityResult writes the chosen app into that slot. It then
 * closes the dialog.
 */
package com.raltevan.applauncher;

import android.content.Intent;
import android.view.View;

import com.raltevan.common.CaptureDialog;

class ReplaceAppClickListener implements android.view.View.OnClickListener {

    final AppsItemLongClickListener owner;
    private final int position;
    private final CaptureDialog dialog;

    ReplaceAppClickListener(AppsItemLongClickListener owner, int position, CaptureDialog dialog) {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        Intent pickIntent = new Intent(view.getContext(), AppActivity.class);
        pickIntent.putExtra("id", this.position);
        this.owner.fragment.startActivityForResult(pickIntent, 71);
        this.dialog.dismiss();
    }
}
