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
 * On-screen number keyboard: keys 0-9 and +, backspace, OK and cancel. OK hands the typed number
 * to the host.
 */
public class KeyboardNumFragment extends Fragment
{
	private static final String logTag = "KeyboardNumFragment";

	TextView inputView;
	NumPositiveButtonListener positiveListener;
	NumNegativeButtonListener negativeListener;

	/**
	 * args: [0] OK label, [1] cancel label, [2] prompt, [3] initial number (may be null).
	 */
	public static KeyboardNumFragment newInstance(String[] args)
	{
		KeyboardNumFragment f = new KeyboardNumFragment();

		//to send arguments before onCreate()
		Bundle bundle = new Bundle();
		// onCreateView reads args[0] to args[3] unchecked, so the array needs at least four
		// entries; [3] may be null.
		bundle.putStringArray("args", args);

		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// The host answers the OK and cancel keys
		try {
			// The ClassCastException fallbacks keep both listeners non-null, so OK and cancel
			// never hit null.
			negativeListener = (NumNegativeButtonListener) activity;
		} catch (ClassCastException e) {
			negativeListener = new NumNoNegativeListener(this);
		}
		try {
			positiveListener = (NumPositiveButtonListener) activity;
		} catch (ClassCastException e) {
			positiveListener = new NumNoPositiveListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Null if the fragment was built without newInstance; the field is reset from args[3] on
		// every view creation.
		String[] args = getArguments().getStringArray("args");
		Log.d(logTag, "Helper string = " + args[2]);

		View keyboard = inflater.inflate(R.layout.keyboard_num, container, false);

		((TextView) keyboard.findViewById(R.id.kb_prompt)).setText(args[2]);
		inputView = (TextView) keyboard.findViewById(R.id.kb_input);
		// Unlike the letter keyboard there is no "_" cursor here; the field holds exactly the
		// number.
		inputView.setText(args[3] == null ? "" : args[3]);

		Button okButton = (Button) keyboard.findViewById(R.id.kb_ok);
		okButton.setText(args[0]);
		okButton.setOnClickListener(new NumPositiveButtonClickListener(this));
		Button cancelButton = (Button) keyboard.findViewById(R.id.kb_cancel);
		cancelButton.setText(args[1]);
		cancelButton.setOnClickListener(new NumNegativeButtonClickListener(this));

		keyboard.findViewById(R.id.kb_key_1).setOnClickListener(new NumKeyOneListener(this));
		keyboard.findViewById(R.id.kb_key_2).setOnClickListener(new NumKeyTwoListener(this));
		keyboard.findViewById(R.id.kb_key_3).setOnClickListener(new NumKeyThreeListener(this));
		keyboard.findViewById(R.id.kb_key_4).setOnClickListener(new NumKeyFourListener(this));
		keyboard.findViewById(R.id.kb_key_5).setOnClickListener(new NumKeyFiveListener(this));
		keyboard.findViewById(R.id.kb_key_6).setOnClickListener(new NumKeySixListener(this));
		keyboard.findViewById(R.id.kb_key_7).setOnClickListener(new NumKeySevenListener(this));
		keyboard.findViewById(R.id.kb_key_8).setOnClickListener(new NumKeyEightListener(this));
		keyboard.findViewById(R.id.kb_key_9).setOnClickListener(new NumKeyNineListener(this));
		keyboard.findViewById(R.id.kb_key_0).setOnClickListener(new NumKeyZeroListener(this));
		keyboard.findViewById(R.id.kb_key_plus).setOnClickListener(new NumKeyPlusListener(this));
		keyboard.findViewById(R.id.kb_backspace).setOnClickListener(new NumBackspaceListener(this));

		return keyboard;
	}

	/**
	 * Returns the field text as it stands, possibly empty or with "+"; no parsing or checking is
	 * done.
	 */
	String getNumber()
	{
		return inputView.getText().toString();
	}
}
