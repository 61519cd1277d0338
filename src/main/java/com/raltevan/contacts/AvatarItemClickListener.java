package com.raltevan.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the position of the chosen picture to ContactsAddActivity as the "id" extra.
 */
class AvatarItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsAddAvatarActivity activity;

	AvatarItemClickListener(ContactsAddAvatarActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent result = new Intent();
		// The grid position, an index into AvatarAdapter.resourceIds, not the drawable id.
		result.putExtra("id", position);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
