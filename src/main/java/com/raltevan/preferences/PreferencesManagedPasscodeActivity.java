/*
 * Edits the administered_phone_passcode preference through an alphanumeric keyboard fragment
 * placed in keyboard_container. onCreate passes five strings, the done and cancel labels, the
 * AUTORESIZE marker, a prompt and the stored passcode, to KeyboardAlphaFragment.newInstance. The
 * fragment answers through the two callbacks this activity implements. A non-empty positive result
 * is committed and the screen closes; the negative button closes without saving. Both closing
 * paths remove the tagged fragment before finish.
 */
package com.raltevan.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.raltevan.R;
import com.raltevan.keyboard.KeyboardAlphaFragment;
import com.raltevan.keyboard.NegativeButtonListener;
import com.raltevan.keyboard.PositiveButtonListener;

public class PreferencesManagedPasscodeActivity extends android.support.v4.app.FragmentActivity implements NegativeButtonListener, PositiveButtonListener
{
	private final String tag = "PreferencesManagedPasscodeActivity";
	private String passcode = null;
	private android.support.v4.app.FragmentManager fragmentManager = null;
	/**
	 * Tag under which the keyboard is added; later lookups and removal depend on it.
	 */
	private final String keyboardTag = "MANAGEDPASSCODEKEYBOARD";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.d(tag, "+++ onCreate +++");

		// Positions 0 to 4 hold the done label, cancel label, the AUTORESIZE marker, the prompt
		// and the current passcode, in that order.
		String[] desiredValues = new String[5];
		desiredValues[0] = getResources().getString(R.string.done_button);
		desiredValues[1] = getResources().getString(R.string.cancel_button);
		desiredValues[2] = "AUTORESIZE";
		desiredValues[3] = getResources().getString(R.string.admin_mode_passcode_prompt);

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// retrieve the current passcode
		passcode = sharedPreferences.getString("administered_phone_passcode", getResources().getString(R.string.default_admin_passcode));
		desiredValues[4] = passcode;

		Log.d(tag, "Helper string = " + desiredValues[3]);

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

			KeyboardAlphaFragment keyboard = KeyboardAlphaFragment.newInstance(desiredTexts);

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
	public void onAlphaNegativeClick(String result)
	{
		Log.d(tag, "+++ Negative button clicked +++");
		// The entered text is dropped and the stored passcode stays unchanged.
		removeKeyboard();
		finish();
	}

	@Override
	public void onAlphaPositiveClick(String result)
	{
		Log.d(tag, "+++ Positive button clicked +++");

		// A null or empty result is ignored and the keyboard stays open; otherwise the value is
		// committed synchronously before the fragment is removed and the activity finishes.
		if (result != null && result.length() > 0 && !result.equals(""))
		{
			passcode = result;

			final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("administered_phone_passcode", passcode);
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
