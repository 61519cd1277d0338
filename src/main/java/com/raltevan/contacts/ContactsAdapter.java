package com.raltevan.contacts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.raltevan.R;

import java.util.ArrayList;

/**
 * Adapter rendering one contact row per phone number: photo, name, number and the hidden starred
 * flag that the edit listeners read back.
 */
public class ContactsAdapter extends ArrayAdapter<ContactItem> implements SectionIndexer {
    private LayoutInflater inflater;
    // First letters of the shown names, each once, in the order of the rows.
    private ArrayList<String> sections = new ArrayList<String>();

    public ContactsAdapter(Context context) {
        // The row layout passed here also reaches the base class, but getView inflates the rows
        // itself.
        super(context, R.layout.contacts_row);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View aView = convertView;

        // A recycled row keeps its old content, so every field below is set again for the new
        // item.
        if (aView == null) {
            aView = inflater.inflate(R.layout.contacts_row, parent, false);
        }

        ContactItem item = getItem(position);

        ((TextView)aView.findViewById(R.id.contactName)).setText(item.getDisplayName());
        ((TextView)aView.findViewById(R.id.contactDetail)).setText(item.getSubtitle());
        ((TextView)aView.findViewById(R.id.isStarred)).setText(item.isStarred() ? "1" : "0");

        ImageView photoView = (ImageView)aView.findViewById(R.id.contact_photo);
        byte[] blob = null;
        // A contact photo is the PHOTO blob of the Data row whose id is the PHOTO_ID; otherwise the
        // photo field holds the id of a drawable.
        if (item.getHasPhotoUri()) {
            // One provider query per bound row, on the thread that draws the list; the photo field
            // is the Data row id.
            Cursor c = getContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ ContactsContract.CommonDataKinds.Photo.PHOTO },
                    ContactsContract.Data._ID + " = ?", new String[]{ item.getPhoto() }, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    blob = c.getBlob(0);
                }
                c.close();
            }
        }
        // A missing row, a null blob or an image that cannot be decoded leaves photo null.
        Bitmap photo = blob == null ? null : BitmapFactory.decodeByteArray(blob, 0, blob.length);
        if (photo != null) {
            photoView.setImageBitmap(photo);
        } else if (item.getHasPhotoUri()) {
            photoView.setImageResource(R.drawable.ic_contact_picture);
        } else {
            // Without a photo id, the field must hold a drawable id as decimal text.
            photoView.setImageResource(Integer.parseInt(item.getPhoto()));
        }

        return aView;
    }

    /**
     * Replaces all rows with the loaded list; null only clears them.
     */
    public void replaceItems(ArrayList items) {
        // With null the list ends up empty rather than failing.
        clear();
        if (items != null) {
            for (Object item : items) {
                add((ContactItem) item);
            }
        }
    }

    @Override
    public Object[] getSections() {
        // Rebuilt on every call; getSectionForPosition searches the list built last. For names
        // Anna, Ben, Bob the sections are A, B.
        sections.clear();
        for (int i = 0; i < getCount(); i++) {
            if (!sections.contains(initial(i))) {
                sections.add(initial(i));
            }
        }
        return sections.toArray(new String[sections.size()]);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan; 0 when no row falls in the section.
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // -1 when the initial is not in the last built sections, as before getSections first runs.
        return sections.indexOf(initial(position));
    }

    private String initial(int position) {
        // The name needs at least one character; the initial is upper-cased in the default locale.
        return getItem(position).getDisplayName().substring(0, 1).toUpperCase();
    }
}
