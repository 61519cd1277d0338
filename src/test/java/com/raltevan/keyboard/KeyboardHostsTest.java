/*
 * Starts each settings activity that hosts the on-screen keyboard, with an optional intent action.
 * It clicks key ids in order and reads back the input field and the default shared preferences.
 * The tests check the initial text, where "_" marks the cursor in letter fields, and the keys and
 * the letter/symbol toggle. Backspace beeps once it has nothing left to delete. OK stores the text
 * and finishes, while an empty OK stores nothing and stays open, and cancel finishes without
 * storing. The SOS number screen picks its preference key from the action and closes at once
 * without one.
 */
package com.raltevan.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.preferences.PreferencesManagedNumberActivity;
import com.raltevan.preferences.PreferencesManagedPasscodeActivity;
import com.raltevan.preferences.PreferencesPasscodeActivity;
import com.raltevan.preferences.PreferencesSOSNumberActivity;
import com.raltevan.preferences.PreferencesSOSSMSTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

/**
 * Typing on the on-screen keyboards from the settings screens that host them.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardHostsTest {

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * The action may be null; setup runs the activity through create, start and resume before it
	 * is returned, so its views can be clicked right away.
	 */
	private static Activity start(Class<? extends Activity> host, String action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), host);
		intent.setAction(action);
		return Robolectric.buildActivity(host, intent).setup().get();
	}

	private static void press(Activity activity, int... keys) {
		for (int key : keys) {
			activity.findViewById(key).performClick();
		}
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pagePasswordIsTypedOverTheDefaultAndStored() {
		Activity activity = start(PreferencesPasscodeActivity.class, null);
		// With no stored password, the field shows 1234 followed by the cursor mark, which is
		// never part of the stored value.
		assertEquals("1234_", shown(activity, R.id.kb_input));

		// Two backspaces drop 4 and 3, then B, K and Z follow, giving 12BKZ.
		press(activity, R.id.kb_backspace, R.id.kb_backspace, R.id.kb_key_b, R.id.kb_key_k, R.id.kb_key_z);
		assertEquals("12BKZ_", shown(activity, R.id.kb_input));
		press(activity, R.id.kb_ok);

		assertEquals("12BKZ", prefs().getString("shared_password", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adminPasscodeIsStored() {
		// An empty stored passcode makes the field start empty, so only the typed EQD is saved.
		prefs().edit().putString("administered_phone_passcode", "").commit();
		Activity activity = start(PreferencesManagedPasscodeActivity.class, null);
		press(activity, R.id.kb_key_e, R.id.kb_key_q, R.id.kb_key_d, R.id.kb_ok);

		assertEquals("EQD", prefs().getString("administered_phone_passcode", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sosTextTakesLinesAndSymbolsInTheMultiLineField() {
		prefs().edit().putString("sms_sos_text", "HELP").commit();
		Activity activity = start(PreferencesSOSSMSTextActivity.class, null);
		// The SOS text uses the second, multi-line field, and the single-line one is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.kb_input).getVisibility());
		assertEquals("HELP_", shown(activity, R.id.kb_input2));

		// Trace: comma, newline, switch to symbols, then 1, ?, &, space and @, switch back, then
		// G; after the stored HELP this gives HELP,\n1?& @G.
		press(activity, R.id.kb_key_comma2, R.id.kb_newline, R.id.kb_mode, R.id.kb_key_1, R.id.kb_key_question,
				R.id.kb_key_ampersand, R.id.kb_space, R.id.kb_key_at, R.id.kb_mode, R.id.kb_key_g, R.id.kb_ok);

		assertEquals("HELP,\n1?& @G", prefs().getString("sms_sos_text", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void keyPageToggleSwapsTheKeysAndKeepsTheText() {
		Activity activity = start(PreferencesPasscodeActivity.class, null);
		View letters = activity.findViewById(R.id.kb_letters);
		View symbols = activity.findViewById(R.id.kb_symbols);
		// isShown is true only if the view and every parent are visible.
		assertTrue(letters.isShown());
		assertFalse(symbols.isShown());
		// A single-line entry has no newline key
		assertFalse(activity.findViewById(R.id.kb_newline).isShown());

		press(activity, R.id.kb_mode);
		assertFalse(letters.isShown());
		assertTrue(symbols.isShown());
		// While symbols show, the toggle is labelled for the way back to letters.
		assertEquals("ABC", shown(activity, R.id.kb_mode));
		assertEquals("1234_", shown(activity, R.id.kb_input));

		// 7 goes in before the cursor mark, and toggling back leaves the text as it was.
		press(activity, R.id.kb_key_7, R.id.kb_mode);
		assertTrue(letters.isShown());
		assertEquals("12347_", shown(activity, R.id.kb_input));
	}

	@Test
	public void alphaBackspaceStopsAtTheCursorAndAnEmptyEntryIsNotStored() {
		// Clears tones recorded earlier so that the counts below start at zero.
		ShadowToneGenerator.reset();
		prefs().edit().putString("shared_password", "AB").commit();
		Activity activity = start(PreferencesPasscodeActivity.class, null);

		// Two backspaces empty AB without a sound; the third has nothing to delete and plays one
		// tone.
		press(activity, R.id.kb_backspace, R.id.kb_backspace);
		assertEquals("_", shown(activity, R.id.kb_input));
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
		press(activity, R.id.kb_backspace);
		assertEquals("_", shown(activity, R.id.kb_input));
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

		// OK on an empty entry keeps the stored AB and leaves the activity open.
		press(activity, R.id.kb_ok);
		assertEquals("AB", prefs().getString("shared_password", null));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void alphaCancelStoresNothing() {
		Activity activity = start(PreferencesSOSSMSTextActivity.class, null);
		press(activity, R.id.kb_key_a, R.id.kb_cancel);

		// Nothing was stored under this key in this test, so null shows that cancel wrote nothing.
		assertNull(prefs().getString("sms_sos_text", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adminNumberIsStored() {
		Activity activity = start(PreferencesManagedNumberActivity.class, null);
		// The number field shows no cursor mark and starts empty here.
		assertEquals("", shown(activity, R.id.kb_input));
		press(activity, R.id.kb_key_plus, R.id.kb_key_3, R.id.kb_key_9, R.id.kb_key_0, R.id.kb_key_1, R.id.kb_ok);

		assertEquals("+3901", prefs().getString("admin_mode_destination", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachSosNumberActionStoresUnderItsOwnKey() {
		// Each row holds the action, the preference key it writes and the text shown at start; the
		// emergency number starts from 112, and the others start empty.
		String[][] cases = {
				{ "set_emergency_number", "sos_phone_number", "112" },
				{ "set_contact2_call_number", "sos_phone_number_2", "" },
				{ "set_contact3_call_number", "sos_phone_number_3", "" } };
		int[][] keys = {
				{ R.id.kb_key_2, R.id.kb_key_4, R.id.kb_key_5 },
				{ R.id.kb_key_6, R.id.kb_key_7 },
				{ R.id.kb_key_8 } };
		// Each expected value is the start text plus the keys pressed, so 112 followed by 245
		// gives 112245.
		String[] stored = { "112245", "67", "8" };

		for (int i = 0; i < cases.length; i++) {
			// A fresh activity is started per action, and the same class serves all three.
			Activity activity = start(PreferencesSOSNumberActivity.class, cases[i][0]);
			assertEquals(cases[i][2], shown(activity, R.id.kb_input));
			press(activity, keys[i]);
			press(activity, R.id.kb_ok);
			assertEquals(stored[i], prefs().getString(cases[i][1], null));
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void numBackspaceDeletesThenBeepsAndCancelStoresNothing() {
		ShadowToneGenerator.reset();
		Activity activity = start(PreferencesSOSNumberActivity.class, "set_contact2_call_number");
		// 1 and 2 followed by one backspace leave 1; the next backspace empties the field
		// silently, and the last one beeps once.
		press(activity, R.id.kb_key_1, R.id.kb_key_2, R.id.kb_backspace);
		assertEquals("1", shown(activity, R.id.kb_input));
		press(activity, R.id.kb_backspace, R.id.kb_backspace);
		assertEquals("", shown(activity, R.id.kb_input));
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

		press(activity, R.id.kb_key_4, R.id.kb_cancel);
		assertNull(prefs().getString("sos_phone_number_2", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sosNumberWithoutActionClosesAtOnce() {
		// Without an action the activity finishes during start and never shows the keyboard, so
		// the input view is absent.
		Activity activity = start(PreferencesSOSNumberActivity.class, null);
		assertTrue(activity.isFinishing());
		assertNull(activity.findViewById(R.id.kb_input));
	}
}
