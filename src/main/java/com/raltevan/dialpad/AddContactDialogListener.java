/*
 * Yes button of the dialpad's add-contact prompt: opens ContactsAddActivity marked as called from
 * "DialPad" with the number prefilled, then closes the prompt.
 */
package com.raltevan.dialpad;

import android.content.Intent;
import android.view.View;

import com.raltevan.common.CaptureDialog;
import com.raltevan.contacts.ContactsAddActivity;

class AddContactDialogListener implements View.OnClickListener {
    private final String number;
    private final CaptureDialog dialog;
    final DialpadFragment fragment;

    AddContactDialogListener(DialpadFragment fragment, String number, CaptureDialog dialog) {
        this.fragment = fragment;
        this.number = number;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        Intent addIntent = new Intent();
        addIntent.setClass(view.getContext(), ContactsAddActivity.class);
        addIntent.putExtra("called_from", "DialPad");
        addIntent.putExtra("number", this.number);
        // Started through the fragment; the clicked view's context only serves to resolve the
        // target class.
        this.fragment.startActivity(addIntent);
        this.dialog.dismiss();
    }
}
