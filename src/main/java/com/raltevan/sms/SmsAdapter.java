/*
 * Shows SmsItem objects in a list, one inflated row per item, reusing recycled rows. getView
 * copies the item's name, date, body, number, message id and thread id into the row, bolds unread
 * senders, and picks the photo: contact picture bytes read from the contacts provider, a generic
 * person drawable, or a drawable id. SmsFragment calls replaceItems to swap the whole content
 * after each load or reset.
 */
package com.raltevan.sms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.R;

import java.util.ArrayList;

/**
 * Adapter rendering one sms per row, with the reply and delete buttons of the row layout.
 */
class SmsAdapter extends ArrayAdapter {
	private LayoutInflater inflater;

	SmsAdapter(Context context) {
		super(context, R.layout.sms_list_item);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	} // SmsAdapter constructor

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// The row is inflated without being attached, because the ListView attaches the returned
		// row itself.
		if (row == null)
			row = inflater.inflate(R.layout.sms_list_item, parent, false);

		SmsItem sms = (SmsItem) getItem(position);

		TextView name = (TextView) row.findViewById(R.id.sms_contactname);
		name.setText(sms.getContactName());
		// Unread messages stand out in bold.
		name.setTypeface(null, sms.isRead() ? Typeface.NORMAL : Typeface.BOLD);
		((TextView) row.findViewById(R.id.sms_date)).setText(sms.getDate());
		((TextView) row.findViewById(R.id.sms_message)).setText(sms.getBody());
		((TextView) row.findViewById(R.id.sms_phonenumber)).setText(sms.getAddress());
		((TextView) row.findViewById(R.id.sms_id)).setText(sms.getMsgId());
		((TextView) row.findViewById(R.id.sms_thread_id)).setText(sms.getThreadId());

		// With a photo, photoRes is the contact's photo Data row id; otherwise a drawable id.
		ImageView photo = (ImageView) row.findViewById(R.id.sms_photo);
		// Only items with a photo query the provider; if the row is missing or its blob is null,
		// the generic person drawable is used.
		byte[] blob = sms.hasPhoto() ? loadPhoto(sms.getPhotoRes()) : null;
		if (blob != null)
			photo.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
		else if (sms.hasPhoto())
			photo.setImageResource(R.drawable.people_64);
		else
			photo.setImageResource(Integer.parseInt(sms.getPhotoRes()));

		return row;
	} // SmsAdapter::getView()

	/**
	 * Looks up one contacts Data row by its _id and returns its photo column. It returns null when
	 * the cursor is null or empty, and it closes any cursor it gets.
	 */
	private byte[] loadPhoto(String photoId) {
		byte[] blob = null;
		Cursor c = getContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO }, "_id=?", new String[] { photoId }, null);
		if (c != null) {
			if (c.moveToFirst())
				blob = c.getBlob(0);
			c.close();
		}
		return blob;
	} // SmsAdapter::loadPhoto()

	public void replaceItems(ArrayList messages) {
		// A null list, as passed on loader reset, only empties the adapter.
		clear();
		if (messages != null) {
			for (int i = 0; i < messages.size(); i++)
				add(messages.get(i));
		}
	} // SmsAdapter::replaceItems()

} // SmsAdapter class
