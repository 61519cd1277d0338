/*
 * Long-press handler that has the main activity speak the stored prefix followed by the popup's
 * primary and secondary labels, joined with no separators; returning true consumes the press.
 */
package com.raltevan.common;

import android.view.View;

import com.raltevan.MainActivity;

class CachedNameLongClickListener implements View.OnLongClickListener {
	final PopupFragmentDialog dialog;
	private final String prefix;
	CachedNameLongClickListener(PopupFragmentDialog dialog, String prefix) {
		this.dialog = dialog;
		this.prefix = prefix;
	}
	@Override
	public boolean onLongClick(View v) {
		MainActivity mainActivity = (MainActivity) dialog.getActivity();
		mainActivity.speakText(prefix + dialog.primaryLabel + dialog.secondaryLabel,
				true);
		return true;
	}
}
