/*
 * Starts ContactsAddActivity in edit mode with the name, phone, star text and photo it was given.
 * The photo is turned into PNG bytes, and the fragment's current remoteAction value is added. The
 * dialog is closed only after the activity has been started.
 */
package com.raltevan.contacts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.raltevan.common.CaptureDialog;

import java.io.ByteArrayOutputStream;

class EditContactViewListener implements View.OnClickListener {
    final ContactsFragment fragment;
    private final ImageView photo;
    private final String name;
    private final String phone;
    private final String isStarred;
    private final CaptureDialog dialog;

    EditContactViewListener(ContactsFragment fragment, ImageView photo, String name, String phone, String isStarred, CaptureDialog dialog) {
        this.fragment = fragment;
        this.photo = photo;
        this.name = name;
        this.phone = phone;
        this.isStarred = isStarred;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // The photo view must hold a BitmapDrawable; any other drawable makes this cast throw
        // before the intent is built.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.photo.getDrawable();
        Bitmap image = bitmapDrawable.getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // The whole PNG goes into the extra, so a large photo makes a large intent.
        byte[] imageByte = stream.toByteArray();
        Intent addIntent = new Intent();
        addIntent.setClass(view.getContext(), ContactsAddActivity.class);
        addIntent.putExtra("name_contact", this.name);
        addIntent.putExtra("phone_contact", this.phone);
        addIntent.putExtra("image_contact", imageByte);
        addIntent.putExtra("isStarred_contact", this.isStarred);
        addIntent.putExtra("called_from", "EditContact");
        // Unlike EditContactDialogListener, this does not set remoteAction; it forwards whatever
        // value ContactActionListener or another caller left on the fragment.
        addIntent.putExtra("remote_action", this.fragment.remoteAction);
        this.fragment.getActivity().startActivity(addIntent);
        this.dialog.dismiss();
    }
}
