/*
 * Support-library fragment that inflates the preferences_fragment layout and, once the host
 * activity is created, wires preferences_open_button to a click listener and to a long-click
 * listener that is also given the button. The button is found through the host activity rather
 * than the fragment's own view, so it has to be in the activity's view hierarchy by
 * onActivityCreated.
 */
package com.raltevan.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raltevan.R;

public class PreferencesFragment extends Fragment
{
	/**
	 * Lifecycle overrides of the support Fragment class.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// always call the superclass first
		super.onCreate(savedInstanceState);
		Log.v("Preferences Fragment", "onCreate()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.v("Preferences Fragment", "onCreateView()");
		// Each of these logs prints true when the value is null.
		Log.v("container: ", container == null ? "true" : "false");
		Log.v("savedInstance: ", savedInstanceState == null ? "true" : "false");

		// With no container to place it in, the fragment creates no view.
		if (container == null)
		{
			return null;
		}

		// Inflate the layout
		return inflater.inflate(R.layout.preferences_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Log.d("Preferences Fragment", "onActivityCreated");
		// Looked up on the activity, so this only works after the activity's content, including
		// this fragment's view, exists.
		final Button preferencesOpenButton = (Button) getActivity().findViewById(R.id.preferences_open_button);

		preferencesOpenButton.setOnClickListener(new SettingsOpenListener(this));
		preferencesOpenButton.setOnLongClickListener(new SpeakOnLongClickListener(this, preferencesOpenButton));
	}
}
