/*
 * Runs when the user confirms a delete. Outside demo mode it looks up the contact id and raw
 * contact id through the fragment. It then deletes either the single raw contact or all raw
 * contacts of the contact through the contacts provider, and drops the row from the list adapter.
 * In demo mode it only removes the phone number from ContactsLoader. Either way it then broadcasts
 * three list-refresh actions and closes both its own confirmation dialog and the dialog that
 * opened it.
 */
package com.raltevan.contacts;

import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;

import com.raltevan.common.CaptureDialog;

import java.util.ArrayList;

class ConfirmDeleteListener implements View.OnClickListener {
    private final String name;
    private final int position;
    private final String phone;
    final DeleteContactClickListener parent;
    private final CaptureDialog ownDialog;
    private final CaptureDialog parentDialog;

    ConfirmDeleteListener(DeleteContactClickListener parent, String name, int position, String phone, CaptureDialog ownDialog, CaptureDialog parentDialog) {
        this.parent = parent;
        this.name = name;
        this.position = position;
        this.phone = phone;
        this.ownDialog = ownDialog;
        this.parentDialog = parentDialog;
    }

    public void onClick(View view) {
        Long deleteId;
        Log.d("Contacts Fragment", "Activity terminated due to user exit command!");
        // Demo mode counts as on when the preference is absent, because the default here is true,
        // so the provider is only touched when enable_demomode is explicitly false.
        if (!PreferenceManager.getDefaultSharedPreferences(view.getContext()).getBoolean("enable_demomode", true)) {
            deleteId = this.parent.fragment.getContactId(this.name);
            if (deleteId == null) {
                Log.w("Contacts Fragment", "Remove contact - id NULL!");
            } else {
                Log.d("Contacts Fragment", "Remove contact - id = " + deleteId);
            }
            Long rawId = this.parent.fragment.getRawContactId(this.name);
            // Several raw contacts: remove only this one, otherwise remove the whole contact
            if (this.parent.fragment.getRawContactCount(deleteId) > 1L) {
                this.parent.fragment.deleteRawContact(this.name, deleteId.longValue(), rawId.longValue());
            } else {
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                // Deletes every raw contact row whose contact_id matches, in one batch against the
                // com.android.contacts authority. Exceptions are only printed, and the adapter row
                // below is removed anyway.
                ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI).withSelection("contact_id=?", new String[]{String.valueOf(deleteId)}).build());
                try {
                    this.parent.fragment.getActivity().getContentResolver().applyBatch("com.android.contacts", ops);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e2) {
                    e2.printStackTrace();
                }
            }
            // The adapter index is position - 1, so a click recorded at position 3 removes adapter
            // item 2.
            this.parent.fragment.adapter.remove(this.parent.fragment.adapter.getItem(this.position - 1));
            this.parent.fragment.adapter.notifyDataSetChanged();
        } else {
            ContactsLoader.removeContact(this.phone);
        }
        // These broadcasts are sent in both modes, so receivers of the contacts, SMS and call-log
        // refresh actions reload after the change.
        Intent intentRefresh = new Intent("ContactsRefreshList");
        this.parent.fragment.getActivity().sendBroadcast(intentRefresh);
        intentRefresh = new Intent("SmsRefreshList");
        this.parent.fragment.getActivity().sendBroadcast(intentRefresh);
        intentRefresh = new Intent("CallLogRefreshList");
        this.parent.fragment.getActivity().sendBroadcast(intentRefresh);
        // parentDialog is the dialog that held the delete button; closing both leaves no dialog of
        // this flow open.
        this.ownDialog.dismiss();
        this.parentDialog.dismiss();
    }
}
