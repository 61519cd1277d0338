/*
 * Edits the admin_mode_destination preference through a numeric keyboard fragment placed in
 * keyboard_container. onCreate collects four strings, the done label, the cancel label, a hint and
 * the stored value, and passes them to KeyboardNumFragment.newInstance. The fragment answers
 * through the two callbacks this activity implements. A non-empty positive result is committed and
 * the screen closes; the negative button closes without saving. Both closing paths remove the
 * tagged fragment before finish.
 */
package com.raltevan.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.raltevan.R;
import com.raltevan.keyboard.KeyboardNumFragment;
import com.raltevan.keyboard.NumNegativeButtonListener;
import com.raltevan.keyboard.NumPositiveButtonListener;

public class PreferencesManagedNumberActivity extends android.support.v4.app.FragmentActivity implements NumNegativeButtonListener, NumPositiveButtonListener
{
	private final String tag = "PreferencesManagedNumberActivity";
	private String destination = null;
	private android.support.v4.app.FragmentManager fragmentManager = null;
	/**
	 * Tag under which the keyboard is added; later lookups and removal depend on it.
	 */
	private final String keyboardTag = "MANAGEDNUMBERKEYBOARD";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.d(tag, "+++ onCreate +++");

		// Positions 0 to 3 hold the done label, cancel label, hint and current value, in that
		// order.
		String[] desiredValues = new String[4];
		desiredValues[0] = getResources().getString(R.string.done_button);
		desiredValues[1] = getResources().getString(R.string.cancel_button);
		desiredValues[2] = getResources().getString(R.string.admin_mode_keyboard_hint);

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// retrieve the current destination
		destination = sharedPreferences.getString("admin_mode_destination", "");
		// An unset preference gives an empty current value.
		desiredValues[3] = destination;

		Log.d(tag, "Helper string = " + desiredValues[2]);

		showKeyboard(desiredValues);
	}

	private void showKeyboard(String[] desiredTexts)
	{
		fragmentManager = getSupportFragmentManager();

		if (fragmentManager == null)
		{
			Log.e(tag, "Cannot find FragmentManager");
		}

		// The layout holding keyboard_container has to be set before the transaction adds the
		// fragment into it.
		setContentView(R.layout.keyboard_container);
		Log.d(tag, "Creating Keyboard fragment");

		// A recreated screen keeps the keyboard restored under the tag instead of adding another.
		if (fragmentManager != null && fragmentManager.findFragmentByTag(keyboardTag) == null)
		{
			android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();

			KeyboardNumFragment keyboard = KeyboardNumFragment.newInstance(desiredTexts);

			ft.add(R.id.keyboard_container, keyboard, keyboardTag);
			ft.attach(keyboard);
			ft.show(keyboard);
			ft.commit();
			// Runs the commit at once, so the keyboard is in place before onCreate returns.
			fragmentManager.executePendingTransactions();
		}
		else if (fragmentManager == null)
		{
			Log.e(tag, "Cannot instantiate keyboard!");
		}
	}

	@Override
	public void onNegativeClick(String result)
	{
		Log.d(tag, "+++ Negative button clicked +++");
		// Whatever was typed is dropped; the stored destination stays unchanged.
		removeKeyboard();
		finish();
	}

	@Override
	public void onPositiveClick(String result)
	{
		Log.d(tag, "+++ Positive button clicked +++");

		// A null or empty result is ignored and the keyboard stays open; otherwise the value is
		// committed synchronously before the fragment is removed and the activity finishes.
		if (result != null && result.length() > 0 && !result.equals(""))
		{
			destination = result;

			final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("admin_mode_destination", destination);
			editor.commit();
			removeKeyboard();
			finish();
		}
	}

	/**
	 * Does nothing when no FragmentManager was obtained or no fragment carries the tag; otherwise
	 * detaches and removes it and applies that immediately.
	 */
	private void removeKeyboard()
	{
		if (fragmentManager != null)
		{
			Fragment activeKeyboard = fragmentManager.findFragmentByTag(keyboardTag);
			android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();

			if (activeKeyboard != null)
			{
				Log.d(tag, "Removing keyboard fragment");
				ft.detach(activeKeyboard);
				ft.remove(activeKeyboard);
				ft.commit();
				fragmentManager.executePendingTransactions();
			}
		}
	}
}
