/*
 * Runs the dial pad fragment inside a bare FragmentActivity and drives it by clicking its views,
 * then checks the number display and the intents it starts. Each test gets a fresh host from
 * setUp. The helpers read the display, click ids in order and pop the next started intent. Tests
 * pop intents in sequence, so each popped intent belongs to the step just before it.
 */
package com.raltevan.dialpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.contacts.ContactsAddActivity;
import com.raltevan.sms.SmsSenderActivity;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dial pad page: keys, call, SMS and the offer to add an unknown number.
 */
@RunWith(RobolectricTestRunner.class)
public class DialpadTest {

	/**
	 * Order matters: typed one by one, these labels must build "123456789*0#", so the tenth id is
	 * the star key and the last is the hash key.
	 */
	private static final int[] KEYS = { R.id.clickOne, R.id.clickTwo, R.id.clickThree, R.id.clickFour, R.id.clickFive,
			R.id.clickSix, R.id.clickSeven, R.id.clickEight, R.id.clickNine, R.id.TextView01, R.id.clickZero,
			R.id.closeButton };

	private ActivityController<FragmentActivity> host;

	@Before
	public void setUp() {
		Host.registerProviders();
		host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DialpadFragment()).commit();
		// Runs the commit at once, so the fragment's views exist before any test looks them up.
		host.get().getSupportFragmentManager().executePendingTransactions();
	}

	private String display() {
		return ((TextView) host.get().findViewById(R.id.homePhone)).getText().toString();
	}

	private void press(int... ids) {
		for (int id : ids)
			host.get().findViewById(id).performClick();
	}

	/**
	 * Pops the next queued intent, or returns null when none is left; each call consumes one, so
	 * the next call sees a later intent.
	 */
	private Intent started() {
		return shadowOf(host.get()).getNextStartedActivity();
	}

	@Test
	public void eachKeyTypesItsLabelAndBackspaceTakesOneBack() {
		StringBuilder typed = new StringBuilder();
		for (int id : KEYS) {
			press(id);
			typed.append(((Button) host.get().findViewById(id)).getText());
			assertEquals(typed.toString(), display());
		}
		assertEquals("123456789*0#", display());
		// A long click on zero adds "+"; the two backspaces below then remove "+" and "#" in that
		// order.
		host.get().findViewById(R.id.clickZero).performLongClick();
		assertEquals("123456789*0#+", display());
		press(R.id.clearButton, R.id.clearButton);
		assertEquals("123456789*0", display());
	}

	@Test
	public void callDialsTheTypedNumber() {
		press(R.id.clickZero, R.id.clickSix, R.id.clickOne, R.id.clickTwo, R.id.callButton);
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0612", call.getDataString());
		// The display is emptied after the call, so the second press has nothing to dial and
		// starts no activity.
		assertEquals("", display());

		press(R.id.callButton);
		assertNull(started());
	}

	@Test
	public void smsOpensTheComposerWithTheTypedNumber() {
		press(R.id.clickNine, R.id.clickEight, R.id.smsButton);
		Intent sms = started();
		assertEquals(SmsSenderActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("98", sms.getStringExtra("number"));
	}

	@Test
	public void unknownNumberDialledIsOfferedForTheContacts() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("enable_demomode", false).commit();
		press(R.id.clickFive, R.id.clickFive, R.id.callButton);
		// Drains the call intent so that the next pop returns the one started from the dialog.
		started();
		// Pausing and resuming acts like coming back from the call; idling the main looper then
		// runs whatever that posted, which is expected to show the offer dialog.
		host.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();

		ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialogYes).performClick();
		Intent add = started();
		assertEquals(ContactsAddActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("DialPad", add.getStringExtra("called_from"));
		assertEquals("55", add.getStringExtra("number"));
	}
}
