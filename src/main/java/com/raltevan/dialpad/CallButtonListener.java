/*
 * Call key of the dialpad. It first lets the fragment test the display text as a secret code. A
 * match shows the fragment's status message, clears the display and number, and broadcasts a
 * contacts refresh. Otherwise the text is normalized into the fragment's number, and either an
 * empty-number message is shown or an ACTION_CALL intent dials the number.
 */
package com.raltevan.dialpad;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.raltevan.R;
import com.raltevan.tools.AppTools;
import com.raltevan.tools.AutoResizeTextView;

class CallButtonListener implements View.OnClickListener {
    private final AutoResizeTextView display;
    final DialpadFragment fragment;

    CallButtonListener(DialpadFragment fragment, AutoResizeTextView display) {
        this.fragment = fragment;
        this.display = display;
    }

    public void onClick(View view) {
        boolean handledCode = this.fragment.handleSecretCode(this.display.getText().toString());
        fragment.handledCode = handledCode;
        if (handledCode) {
            AppTools.getInstance().showMessage(this.fragment.getActivity(), this.fragment.statusMessage);
            this.display.setText("");
            // Clearing number here means onResume has nothing to offer as a new contact after a
            // code entry.
            this.fragment.number = "";
            Intent intentRefresh = new Intent("ContactsRefreshList");
            this.fragment.getActivity().sendBroadcast(intentRefresh);
            fragment.handledCode = false;
        } else {
            // The normalized number stays in fragment.number after the call starts;
            // DialpadFragment.onResume reads it to offer adding an unknown number.
            this.fragment.number = AppTools.getInstance().normalizeNumber(this.display.getText().toString());
            if (this.fragment.number.equals("")) {
                Log.d("DialPad", "Empty phoneNo");
                String notifyMessage = this.fragment.getResources().getString(R.string.common_empty_number);
                AppTools.getInstance().showMessage(this.fragment.getActivity(), notifyMessage);
            } else {
                Intent callIntent = new Intent("android.intent.action.CALL");
                callIntent.setData(Uri.parse("tel:" + this.fragment.number));
                this.fragment.startActivity(callIntent);
            }
            // The display is emptied whether the call started or the number was empty.
            this.display.setText("");
        }
    }
}
