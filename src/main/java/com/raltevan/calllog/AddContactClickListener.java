/*
 * Click handler that opens ContactsAddActivity with the number to add and a called_from extra set
 * to DialPad, then dismisses its dialog.
 */
package com.raltevan.calllog;

import android.content.Intent;
import android.view.View;

import com.raltevan.common.CaptureDialog;
import com.raltevan.contacts.ContactsAddActivity;

class AddContactClickListener implements View.OnClickListener {
    final CallLogFragment fragment;
    private final String number;
    private final CaptureDialog dialog;

    AddContactClickListener(CallLogFragment fragmentArg, String numberArg, CaptureDialog dialogArg) {
        fragment = fragmentArg;
        number = numberArg;
        dialog = dialogArg;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(v.getContext(), ContactsAddActivity.class);
        i.putExtra("called_from", "DialPad");
        i.putExtra("number", number);
        // The activity is started through the fragment, so the fragment must still be attached
        // when the button is clicked.
        fragment.startActivity(i);

        dialog.dismiss();
    }
}
