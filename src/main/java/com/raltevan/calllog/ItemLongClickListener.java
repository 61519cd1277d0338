/*
 * Long-press handler that reads a row aloud through MainActivity.speakText. It takes the raw type
 * code from the row's type view, replaces any known code with a localized description, and appends
 * a period and the trimmed name. It returns true, so the long press counts as handled.
 */
package com.raltevan.calllog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltevan.MainActivity;
import com.raltevan.R;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CallLogFragment fragment;

    ItemLongClickListener(CallLogFragment fragmentArg) {
        fragment = fragmentArg;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        String type = ((TextView)v.findViewById(R.id.type)).getText().toString();

        // The checks run one after another on the same variable, and a code with no match, such as
        // 6, is spoken as the raw digits. Example: code "3" with the name "  Home " gives the
        // missed-call string followed by ". Home".
        if(type.equals("1")) {
            type = fragment.getResources().getString(R.string.incomming_call);
        }

        if(type.equals("2")) {
            type = fragment.getResources().getString(R.string.outgoing_call);
        }

        if(type.equals("3")) {
            type = fragment.getResources().getString(R.string.missed_call);
        }

        if(type.equals("4")) {
            type = fragment.getResources().getString(R.string.voicemail_call);
        }

        if(type.equals("5")) {
            type = fragment.getResources().getString(R.string.rejected_call);
        }

        if(type.equals("300")) {
            type = fragment.getResources().getString(R.string.sent_sms);
        }

        if(type.equals("301")) {
            type = fragment.getResources().getString(R.string.new_received_sms);
        }

        if(type.equals("302")) {
            type = fragment.getResources().getString(R.string.missed_sms);
        }

        type = type + ". ";

        String name = ((TextView)v.findViewById(R.id.name)).getText().toString().trim();
        String text = type + name;

        ((MainActivity)fragment.getActivity()).speakText(text, true);

        return true;
    }
}
