package com.raltevan.sms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.raltevan.R;
import com.raltevan.keyboard.KeyboardAlphaFragment;
import com.raltevan.keyboard.NegativeButtonListener;
import com.raltevan.keyboard.PositiveButtonListener;

/**
 * Writes an sms to the number given in the "number" extra with the alphabetic keyboard fragment,
 * then hands it to SmsSenderService.
 */
public class SmsSenderActivity extends FragmentActivity
		implements NegativeButtonListener, PositiveButtonListener {

	private final String tag = "SmsSenderActivity";
	private String number = null;
	private FragmentManager fragmentManager = null;
	private final String keyboardTag = "SMSALPHAKEYBOARD";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(tag, "+++ onCreate +++");

		// Null when the extra is absent; the prompt then ends in "null" and the service is handed
		// a null number.
		number = getIntent().getStringExtra("number");

		/* Prepare the list of arguments: send, cancel, resize type, helper message, initial text */
		String[] args = new String[5];
		// The keyboard fragment reads these by index, so the order of the five entries must stay
		// as listed above.
		args[0] = getResources().getString(R.string.sms_send);
		args[1] = getResources().getString(R.string.str_cancel);
		args[2] = "NORESIZE";
		args[3] = getResources().getString(R.string.sms_compose_prompt) + " " + number;
		args[4] = "";

		showKeyboard(args);
	} // SmsSenderActivity::onCreate()

	/**
	 * Adds the keyboard over the whole content area under keyboardTag.
	 */
	private void showKeyboard(String[] args) {
		// Set before the early return so removeKeyboard always has a manager, even on a recreated
		// screen.
		fragmentManager = getSupportFragmentManager();
		// A recreated screen keeps the keyboard restored under the tag instead of adding another.
		if (fragmentManager.findFragmentByTag(keyboardTag) != null)
			return;

		Log.d(tag, "Creating Keyboard fragment");
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment keyboard = KeyboardAlphaFragment.newInstance(args);
		fragmentTransaction.add(android.R.id.content, keyboard, keyboardTag);
		fragmentTransaction.attach(keyboard);
		fragmentTransaction.show(keyboard);
		fragmentTransaction.commit();
		// Runs the commit at once, so the keyboard can be found by its tag before onCreate
		// returns.
		fragmentManager.executePendingTransactions();
	} // SmsSenderActivity::showKeyboard()

	/**
	 * Cancel closes the screen without sending.
	 */
	@Override
	public void onAlphaNegativeClick(String textBuffer) {
		Log.d(tag, "+++ Negative button clicked +++");
		removeKeyboard();
		finish();
	} // SmsSenderActivity::onAlphaNegativeClick()

	/**
	 * An empty text is ignored and the keyboard stays open; any other text is sent.
	 */
	@Override
	public void onAlphaPositiveClick(String textBuffer) {
		Log.d(tag, "+++ Positive button clicked +++");
		if (textBuffer == null || textBuffer.length() == 0)
			return;

		// Sending and its result happen in the service, so this screen can close right after
		// handing the text over.
		Intent i = new Intent(this, SmsSenderService.class);
		i.putExtra("phoneNumber", number);
		i.putExtra("message", textBuffer);
		startService(i);

		removeKeyboard();
		finish();
	} // SmsSenderActivity::onAlphaPositiveClick()

	/**
	 * Does nothing when no keyboard is under the tag, so calling it twice does no harm.
	 */
	private void removeKeyboard() {
		Fragment fragment = fragmentManager.findFragmentByTag(keyboardTag);
		if (fragment != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.detach(fragment);
			fragmentTransaction.remove(fragment);
			fragmentTransaction.commit();
			fragmentManager.executePendingTransactions();
		}
	} // SmsSenderActivity::removeKeyboard()

} // SmsSenderActivity class
