package com.raltevan.keyboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.R;

/**
 * On-screen text keyboard with two key pages (keyMode 1 = letters, 2 = digits and symbols). The
 * typed text is kept in currentText with a trailing "_" cursor; OK hands it to the host without
 * the cursor. "AUTORESIZE" types into a single auto-resizing line (inputView), "NORESIZE" into a
 * multi-line field (secondInputView).
 */
public class KeyboardAlphaFragment extends Fragment
{
	private static final String logTag = "KeyboardAlphaFragment";

	boolean useSecondInput = false;
	/**
	 * Always ends in "_": process_key and getTypedText cut the last character, so an empty string
	 * would throw. "_" alone means nothing is typed yet.
	 */
	String currentText = "_";
	TextView inputView;
	TextView secondInputView;
	/**
	 * 1 shows the letters page, 2 the symbols page; any other value hides both in updateKeys.
	 */
	int keyMode = 1;
	NegativeButtonListener negativeButtonListener;
	PositiveButtonListener positiveButtonListener;
	private View lettersPage;
	private View symbolsPage;
	private Button modeKey;

	/**
	 * args: [0] OK label, [1] cancel label, [2] "AUTORESIZE" or "NORESIZE", [3] prompt,
	 * [4] initial text (may be null).
	 */
	public static KeyboardAlphaFragment newInstance(String[] args)
	{
		KeyboardAlphaFragment f = new KeyboardAlphaFragment();

		//to send arguments before onCreate()
		Bundle bundle = new Bundle();
		// onCreateView reads args[0] to args[4] unchecked, so the array needs at least five
		// entries; [4] may be null.
		bundle.putStringArray("args", args);

		f.setArguments(bundle);
		return f;
	}

	/**
	 * Same effect as calling process_key on the fragment directly.
	 */
	static void appendKey(KeyboardAlphaFragment fragment, String key)
	{
		fragment.process_key(key);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// The host answers the OK and cancel keys
		try {
			// The ClassCastException fallbacks keep both listeners non-null, so OK and cancel
			// never hit null.
			negativeButtonListener = (NegativeButtonListener) activity;
		} catch (ClassCastException e) {
			negativeButtonListener = new AlphaNoNegativeListener(this);
		}
		try {
			positiveButtonListener = (PositiveButtonListener) activity;
		} catch (ClassCastException e) {
			positiveButtonListener = new AlphaNoPositiveListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Null if the fragment was built without newInstance. The text is reset from args on every
		// view creation, so typed text does not survive a recreated view.
		String[] args = getArguments().getStringArray("args");
		Log.d(logTag, "Helper string = " + args[3]);

		View keyboard = inflater.inflate(R.layout.keyboard_alpha, container, false);

		// Any other value, null included, picks the single auto-resizing line.
		useSecondInput = "NORESIZE".equals(args[2]);
		inputView = (TextView) keyboard.findViewById(R.id.kb_input);
		secondInputView = (TextView) keyboard.findViewById(R.id.kb_input2);
		(useSecondInput ? inputView : secondInputView).setVisibility(View.GONE);
		// Newline is only offered in the multi-line field.
		keyboard.findViewById(R.id.kb_newline).setVisibility(useSecondInput ? View.VISIBLE : View.GONE);
		((TextView) keyboard.findViewById(R.id.kb_prompt)).setText(args[3]);

		// For example "AB" starts as "AB_", and null as "_".
		currentText = (args[4] == null ? "" : args[4]) + "_";
		(useSecondInput ? secondInputView : inputView).setText(currentText);

		Button okButton = (Button) keyboard.findViewById(R.id.kb_ok);
		okButton.setText(args[0]);
		okButton.setOnClickListener(new AlphaPositiveButtonClickListener(this));
		Button cancelButton = (Button) keyboard.findViewById(R.id.kb_cancel);
		cancelButton.setText(args[1]);
		cancelButton.setOnClickListener(new KeyboardClearListener(this));

		// Letters page
		bindKey(keyboard, R.id.kb_key_a, new KeyboardKeyUpperAListener(this));
		bindKey(keyboard, R.id.kb_key_b, new KeyboardKeyUpperBListener(this));
		bindKey(keyboard, R.id.kb_key_c, new KeyboardKeyUpperCListener(this));
		bindKey(keyboard, R.id.kb_key_d, new KeyboardKeyUpperDListener(this));
		bindKey(keyboard, R.id.kb_key_e, new AlphaKeyEListener(this));
		bindKey(keyboard, R.id.kb_key_f, new AlphaKeyFListener(this));
		bindKey(keyboard, R.id.kb_key_g, new AlphaKeyGListener(this));
		bindKey(keyboard, R.id.kb_key_h, new AlphaKeyHListener(this));
		bindKey(keyboard, R.id.kb_key_i, new AlphaKeyIListener(this));
		bindKey(keyboard, R.id.kb_key_j, new AlphaKeyJListener(this));
		bindKey(keyboard, R.id.kb_key_k, new AlphaKeyKListener(this));
		bindKey(keyboard, R.id.kb_key_l, new AlphaKeyLListener(this));
		bindKey(keyboard, R.id.kb_key_m, new AlphaKeyMListener(this));
		bindKey(keyboard, R.id.kb_key_n, new AlphaKeyNListener(this));
		bindKey(keyboard, R.id.kb_key_o, new AlphaKeyOListener(this));
		bindKey(keyboard, R.id.kb_key_p, new AlphaKeyPListener(this));
		bindKey(keyboard, R.id.kb_key_q, new AlphaKeyQListener(this));
		bindKey(keyboard, R.id.kb_key_r, new AlphaKeyRListener(this));
		bindKey(keyboard, R.id.kb_key_s, new AlphaKeySListener(this));
		bindKey(keyboard, R.id.kb_key_t, new AlphaKeyTListener(this));
		bindKey(keyboard, R.id.kb_key_u, new AlphaKeyUListener(this));
		bindKey(keyboard, R.id.kb_key_v, new AlphaKeyVListener(this));
		bindKey(keyboard, R.id.kb_key_w, new AlphaKeyWListener(this));
		bindKey(keyboard, R.id.kb_key_x, new AlphaKeyXListener(this));
		bindKey(keyboard, R.id.kb_key_y, new AlphaKeyYListener(this));
		bindKey(keyboard, R.id.kb_key_z, new AlphaKeyZListener(this));
		bindKey(keyboard, R.id.kb_key_comma2, new AlphaKeyCommaAltListener(this));

		// Digits and symbols page
		bindKey(keyboard, R.id.kb_key_1, new AlphaKeyOneListener(this));
		bindKey(keyboard, R.id.kb_key_2, new AlphaKeyTwoListener(this));
		bindKey(keyboard, R.id.kb_key_3, new AlphaKeyThreeListener(this));
		bindKey(keyboard, R.id.kb_key_4, new AlphaKeyFourListener(this));
		bindKey(keyboard, R.id.kb_key_5, new AlphaKeyFiveListener(this));
		bindKey(keyboard, R.id.kb_key_6, new AlphaKeySixListener(this));
		bindKey(keyboard, R.id.kb_key_7, new AlphaKeySevenListener(this));
		bindKey(keyboard, R.id.kb_key_8, new AlphaKeyEightListener(this));
		bindKey(keyboard, R.id.kb_key_9, new AlphaKeyNineListener(this));
		bindKey(keyboard, R.id.kb_key_0, new AlphaKeyZeroListener(this));
		bindKey(keyboard, R.id.kb_key_ampersand, new AlphaKeyAmpersandListener(this));
		bindKey(keyboard, R.id.kb_key_apostrophe, new AlphaKeyApostropheListener(this));
		bindKey(keyboard, R.id.kb_key_asterisk, new AlphaKeyAsteriskListener(this));
		bindKey(keyboard, R.id.kb_key_at, new AlphaKeyAtListener(this));
		bindKey(keyboard, R.id.kb_key_caret, new AlphaKeyCaretListener(this));
		bindKey(keyboard, R.id.kb_key_open_paren, new AlphaKeyOpenParenListener(this));
		bindKey(keyboard, R.id.kb_key_close_paren, new AlphaKeyCloseParenListener(this));
		bindKey(keyboard, R.id.kb_key_colon, new AlphaKeyColonListener(this));
		bindKey(keyboard, R.id.kb_key_comma, new AlphaKeyCommaListener(this));
		bindKey(keyboard, R.id.kb_key_semicolon, new AlphaKeySemicolonListener(this));
		bindKey(keyboard, R.id.kb_key_dollar, new AlphaKeyDollarListener(this));
		bindKey(keyboard, R.id.kb_key_equals, new AlphaKeyEqualsListener(this));
		bindKey(keyboard, R.id.kb_key_exclamation, new AlphaKeyExclamationListener(this));
		bindKey(keyboard, R.id.kb_key_hash, new AlphaKeyHashListener(this));
		bindKey(keyboard, R.id.kb_key_minus, new AlphaKeyMinusListener(this));
		bindKey(keyboard, R.id.kb_key_percent, new AlphaKeyPercentListener(this));
		bindKey(keyboard, R.id.kb_key_period, new AlphaKeyPeriodListener(this));
		bindKey(keyboard, R.id.kb_key_plus, new AlphaKeyPlusListener(this));
		bindKey(keyboard, R.id.kb_key_question, new AlphaKeyQuestionListener(this));
		bindKey(keyboard, R.id.kb_key_slash, new AlphaKeySlashListener(this));

		// Keys of both pages
		bindKey(keyboard, R.id.kb_space, new AlphaKeySpaceListener(this));
		bindKey(keyboard, R.id.kb_newline, new AlphaKeyNewlineListener(this));
		bindKey(keyboard, R.id.kb_backspace, new AlphaBackspaceListener(this));
		// Only one mode listener: two would flip keyMode back at once
		bindKey(keyboard, R.id.kb_mode, new AlphaModeToggleListener(this));

		lettersPage = keyboard.findViewById(R.id.kb_letters);
		symbolsPage = keyboard.findViewById(R.id.kb_symbols);
		modeKey = (Button) keyboard.findViewById(R.id.kb_mode);
		// Must run after the three views above are found, or updateKeys dereferences null.
		updateKeys();

		return keyboard;
	}

	/**
	 * Every id passed must exist in keyboard_alpha, or findViewById returns null and this throws.
	 */
	private void bindKey(View keyboard, int id, View.OnClickListener listener)
	{
		keyboard.findViewById(id).setOnClickListener(listener);
	}

	/**
	 * Drops the cursor, appends the key and puts the cursor back, in the active input field.
	 */
	void process_key(String key)
	{
		// "AB_" with key "C" gives "ABC_"; relies on the trailing cursor being there.
		currentText = currentText.substring(0, currentText.length() - 1) + key + "_";
		(useSecondInput ? secondInputView : inputView).setText(currentText);
	}

	/**
	 * Shows the key page of keyMode and labels the mode key with the other page.
	 */
	void updateKeys()
	{
		// The two pages are exclusive; the mode key names the page it would switch to, not the one
		// shown.
		lettersPage.setVisibility(keyMode == 1 ? View.VISIBLE : View.GONE);
		symbolsPage.setVisibility(keyMode == 2 ? View.VISIBLE : View.GONE);
		modeKey.setText(keyMode == 1 ? R.string.kb_mode_symbols : R.string.kb_mode_letters);
	}

	/**
	 * The typed text without the trailing cursor.
	 */
	String getTypedText()
	{
		// "ABC_" gives "ABC"; "_" alone gives "".
		return currentText.substring(0, currentText.length() - 1);
	}
}
