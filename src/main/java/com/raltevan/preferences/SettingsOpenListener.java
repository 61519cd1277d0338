/*
 * Opens PreferencesActivity from the fragment's Settings button. It passes the "TTS" extra, which
 * is true when the hosting MainActivity holds a text-to-speech object, so the settings screen
 * knows whether to enable the TTS option.
 */
package com.raltevan.preferences;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.raltevan.MainActivity;

/**
 * Listener for Settings button on PreferencesFragment
 *
 */
class SettingsOpenListener implements View.OnClickListener {

	final PreferencesFragment fragment;
	
	SettingsOpenListener(PreferencesFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0) {
		Log.d("Preferences Fragment","clicked");
		Intent intent = new Intent();
        intent.setClass(fragment.getActivity(),PreferencesActivity.class);
        // The cast requires the fragment to be attached to a MainActivity; any other host throws
        // ClassCastException.
        intent.putExtra("TTS", ((MainActivity)fragment.getActivity()).getTts()!=null);

        // Started without a request code, so no result comes back to the fragment.
        fragment.startActivity(intent);
	}

}
