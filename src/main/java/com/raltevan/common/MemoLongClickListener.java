/*
 * Long-press handler that has the main activity speak the memo type label immediately followed by
 * the popup's memo message, with no separator; true marks the press as consumed.
 */
package com.raltevan.common;

import android.view.View;

import com.raltevan.MainActivity;

class MemoLongClickListener implements View.OnLongClickListener {
	final PopupFragmentDialog dialog;
	private final String text; // type of memo
	MemoLongClickListener(PopupFragmentDialog dialog, String text) {
		this.dialog = dialog;
		this.text = text;
	}
	@Override
	public boolean onLongClick(View v) {
		MainActivity mainActivity = (MainActivity) dialog.getActivity();
		mainActivity.speakText(text + dialog.memoMessage, true);
		return true;
	}
}
