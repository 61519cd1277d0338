/*
 * On a long press in the favourites grid, shows a dialog with Replace, Remove and Dismiss buttons
 * for the pressed slot. Each button gets its own listener that holds the dialog, and the Replace
 * and Remove listeners also hold the slot position. Replace reaches the fragment through this
 * listener's fragment field.
 */
package com.raltevan.applauncher;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.common.CaptureDialog;

class AppsItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final AppsFragment fragment;

    AppsItemLongClickListener(AppsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // The dialog is built on the static AppsFragment.context, which is set in
        // onActivityCreated before the listeners are attached.
        CaptureDialog dialog = new CaptureDialog(AppsFragment.context, 2131427331);
        dialog.setContentView(2130903065);
         TextView titleView= (TextView)dialog.findViewById(2131492967);
        titleView.setText(this.fragment.getResources().getString(2131362014));
        TextView messageView= (TextView)dialog.findViewById(2131492968);
        messageView.setText(this.fragment.getResources().getString(2131362015));
        dialog.show();
        Button replaceBtn = (Button)dialog.findViewById(2131492903);
        replaceBtn.setText(this.fragment.getResources().getString(2131361983));
        replaceBtn.setOnClickListener(new ReplaceAppClickListener(this, position, dialog));
        Button removeBtn = (Button)dialog.findViewById(2131492904);
        removeBtn.setOnClickListener(new RemoveAppClickListener(this, position, dialog));
        Button dismissBtn = (Button)dialog.findViewById(2131492952);
        dismissBtn.setOnClickListener(new DismissClickListener(this, dialog));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
