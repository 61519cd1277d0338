/*
 * Starts ContactsAddActivity in edit mode for the row its dialog was opened on. It marks the
 * action as remote on the fragment and closes the dialog. It then reads the row's name, star and
 * phone text and its photo, encodes the photo as PNG bytes, and passes everything as intent
 * extras.
 */
package com.raltevan.contacts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.common.CaptureDialog;

import java.io.ByteArrayOutputStream;

class EditContactDialogListener implements View.OnClickListener {
    private final CaptureDialog dialog;
    private final View view;
    final LongClickListener host;

    EditContactDialogListener(LongClickListener host, CaptureDialog dialog, View view) {
        this.host = host;
        this.dialog = dialog;
        this.view = view;
    }

    /**
     * The parameter view is the clicked button; the row data comes from the stored this.view
     * instead.
     */
    public void onClick(View view) {
        // Set before the extras are built, so remote_action is always true for edits started here.
        host.fragment.remoteAction = true;
        this.dialog.dismiss();
        // The name is trimmed, but phone and star text are passed exactly as shown.
        String name = ((TextView) this.view.findViewById(R.id.contactName)).getText().toString().trim();
        String isStarred = (String) ((TextView) this.view.findViewById(R.id.isStarred)).getText();
        String phone = ((TextView) this.view.findViewById(R.id.contactDetail)).getText().toString();
        // The row photo must hold a BitmapDrawable, or this cast throws before any intent is sent.
        BitmapDrawable bd = (BitmapDrawable) ((ImageView) this.view.findViewById(R.id.contact_photo)).getDrawable();
        Bitmap image = bd.getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageByte = stream.toByteArray();
        Intent addIntent = new Intent();
        addIntent.setClass(this.view.getContext(), ContactsAddActivity.class);
        addIntent.putExtra("name_contact", name);
        addIntent.putExtra("phone_contact", phone);
        addIntent.putExtra("image_contact", imageByte);
        addIntent.putExtra("isStarred_contact", isStarred);
        addIntent.putExtra("called_from", "EditContact");
        addIntent.putExtra("remote_action", this.host.fragment.remoteAction);
        this.host.fragment.getActivity().startActivity(addIntent);
    }
}
