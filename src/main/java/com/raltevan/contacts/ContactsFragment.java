package com.raltevan.contacts;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.common.CaptureDialog;

import java.util.ArrayList;

/**
 * Contacts page: one row per phone number, fed by ContactsLoader, below a first row that adds a
 * contact, with an alphabet index bar. A tap offers call or SMS, a long press offers edit and the
 * contact options.
 */
public class ContactsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<ArrayList> {

    /**
     * Set in onActivityCreated, null before then.
     */
    Activity activity = null;
    boolean remoteAction = false;
    ContactsAdapter adapter;

    // The shown name ends with " " and, for a contact with several numbers, the phone type label,
    // so a stored name also matches when the shown one continues after a space.
    private static final String NAME_MATCH = " = ? OR ? LIKE ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contacts_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("Contacts Fragment", "onActivityCreated");
        activity = getActivity();

        // The add row comes first, so list positions are one more than adapter positions.
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the list as parent only for layout params; addHeaderView attaches it.
        View header = inflater.inflate(R.layout.contacts_add_row, getListView(), false);
        header.setOnClickListener(new AddContactClickListener(this));
        // Marking the header not selectable keeps the list's item listeners from receiving it; its
        // own listener takes the tap.
        getListView().addHeaderView(header, null, false);

        getListView().setOnItemClickListener(new ContactItemClickListener(this));
        getListView().setOnItemLongClickListener(new LongClickListener(this));

        adapter = new ContactsAdapter(activity);
        setListAdapter(adapter);

        // Loader id 7; initLoader reuses an existing loader with this id, for example after a
        // configuration change.
        getLoaderManager().initLoader(7, null, this);
    }

    @Override
    public Loader<ArrayList> onCreateLoader(int id, Bundle bundle) {
        Log.i("Contacts Fragment", "+++ onCreateLoader() called! +++");
        return new ContactsLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<ArrayList> loader, ArrayList contacts) {
        Log.i("Contacts Fragment", "+++ onLoadFinished() called! +++");
        // A null list leaves the adapter empty.
        adapter.replaceItems(contacts);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList> loader) {
        Log.i("Contacts Fragment", "+++ onLoaderReset() called! +++");
        // The rows are dropped so the adapter holds nothing from the reset loader.
        adapter.replaceItems(null);
    }

    /**
     * Options for the contact in the row: edit through the keyboards, delete, or dismiss.
     */
    void showContactOptions(View view, int position) {
        // Trimmed because the shown name may end with a space; number and starred text are used as
        // shown.
        String name = ((TextView) view.findViewById(R.id.contactName)).getText().toString().trim();
        String phone = ((TextView) view.findViewById(R.id.contactDetail)).getText().toString();
        // "1" or "0", the hidden text the adapter writes for the starred flag.
        String isStarred = ((TextView) view.findViewById(R.id.isStarred)).getText().toString();

        CaptureDialog dialog = new CaptureDialog(getActivity(), R.style.Theme_Fullscreen);
        dialog.setContentView(R.layout.contacts_dialog);
        ((TextView) dialog.findViewById(R.id.contacts_dialog_title)).setText(name);

        Button editButton = (Button) dialog.findViewById(R.id.contacts_dialog_first);
        editButton.setText(R.string.contacts_edit);
        editButton.setOnClickListener(new EditContactViewListener(this, (ImageView) view.findViewById(R.id.contact_photo), name, phone, isStarred, dialog));

        Button deleteButton = (Button) dialog.findViewById(R.id.contacts_dialog_second);
        deleteButton.setText(R.string.contacts_delete);
        deleteButton.setOnClickListener(new DeleteContactClickListener(this, name, position, phone, dialog));

        ((Button) dialog.findViewById(R.id.contacts_dialog_cancel)).setOnClickListener(new ContactsDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Id of the contact shown under this name, or null when there is none.
     */
    Long getContactId(String name) {
        // The Contacts table is queried without a MIME type filter.
        return queryId(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, null, name);
    }

    /**
     * Id of the raw contact whose structured name is shown under this name, or null.
     */
    Long getRawContactId(String name) {
        // Only structured-name rows are matched, so other Data rows of the contact cannot supply
        // the id.
        return queryId(ContactsContract.Data.CONTENT_URI, ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name);
    }

    /**
     * Number of raw contacts joined in the contact.
     */
    long getRawContactCount(Long contactId) {
        // 0 when no raw contact points at the id; a null id is bound as the text "null" and
        // matches no row.
        Cursor c = getActivity().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ ContactsContract.RawContacts._ID },
                ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[]{ String.valueOf(contactId) }, null);
        long count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Deletes one raw contact of a contact that holds several, leaving the others.
     */
    void deleteRawContact(String name, long contactId, long rawContactId) {
        Log.d("Contacts Fragment", "Remove raw contact " + rawContactId + " of " + name + " (" + contactId + ")");
        // Deletes through the raw contact URI, so only that raw contact is removed and the contact
        // keeps the others.
        getActivity().getContentResolver().delete(
                ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId), null, null);
    }

    private Long queryId(Uri uri, String idColumn, String nameColumn, String mimeType, String name) {
        // Trimmed so the trailing space the list adds does not defeat the exact match.
        String shown = name.trim();
        // For column display_name: (display_name = ? OR ? LIKE display_name || ' %'). A shown "Ann
        // Mobile" matches a stored "Ann" through the LIKE.
        String selection = "(" + nameColumn + NAME_MATCH + nameColumn + " || ' %')";
        // Both placeholders take the shown name: once for equality, once as the LIKE subject.
        String[] args = new String[]{ shown, shown };
        if (mimeType != null) {
            // Added outside the parentheses, so the type filter applies to both name tests.
            selection += " AND " + ContactsContract.Data.MIMETYPE + " = ?";
            args = new String[]{ shown, shown, mimeType };
        }
        // The longest stored name that the shown one starts with is the contact's own.
        Cursor c = getActivity().getContentResolver().query(uri, new String[]{ idColumn }, selection, args,
                "LENGTH(" + nameColumn + ") DESC");
        // Stays null when no stored name matches.
        Long result = null;
        if (c.moveToFirst()) {
            result = c.getLong(0);
        }
        c.close();
        return result;
    }
}
