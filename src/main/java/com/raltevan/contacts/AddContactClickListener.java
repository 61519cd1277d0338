package com.raltevan.contacts;

import android.content.Intent;
import android.view.View;

/**
 * The first row of the contacts page: opens ContactsAddActivity for a new contact.
 */
class AddContactClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    AddContactClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Intent addIntent = new Intent();
        // The class is named directly, so this always opens the app's own contact form.
        addIntent.setClass(view.getContext(), ContactsAddActivity.class);
        // "addContact" starts with the number keyboard, then the name keyboard.
        addIntent.putExtra("called_from", "addContact");
        // Started without a request code, so no result comes back to the fragment.
        this.fragment.startActivity(addIntent);
    }
}
