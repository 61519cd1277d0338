/*
 * Long-press handler that has the main activity speak the text fixed at construction, the composed
 * remote-configuration sentence, and consumes the press.
 */
package com.raltevan.common;

import android.view.View;

import com.raltevan.MainActivity;

class RemoteConfigLongClickListener implements View.OnLongClickListener {
	final PopupFragmentDialog dialog;
	private final String text;
	RemoteConfigLongClickListener (PopupFragmentDialog dialog, String text) {
		this.dialog = dialog;
		this.text = text;
	}
	@Override
	public boolean onLongClick(View v) {
		MainActivity mainActivity = (MainActivity) dialog.getActivity();
		mainActivity.speakText(text, true);
		return true;
	}
}
