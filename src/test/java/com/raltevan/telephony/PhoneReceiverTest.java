/*
 * Checks how the running app reacts to phone-state broadcasts, with MainActivity open at pager
 * index 10 on the call log. phoneState broadcasts a state for number 5551234 and idles, and later
 * moves the looper clock forward. missedCall writes a type 3 log row, then plays ringing followed
 * by idle, so the popup shows. Other tests follow the SOS button being turned off during a call
 * and back on afterwards, and check that CallActivity's receiver is dropped once the screen is
 * left. setUp starts main for each test and tearDown stops it.
 */
package com.raltevan.telephony;

import static com.raltevan.calllog.Pages.app;
import static com.raltevan.calllog.Pages.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.calllog.CallLogEntry;
import com.raltevan.calllog.Pages;
import com.raltevan.sos.SosSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.TimeUnit;

/**
 * Phone-state changes while the app runs, on the call_log stand-in provider, demo mode off.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneReceiverTest {
	private static final long T = 1700000000000L;
	private MainActivity main;

	@Before
	public void setUp() {
		Pages.providers();
		main = Pages.start(10);
	}

	@After
	public void tearDown() {
		Pages.stop(main);
	}

	private static void phoneState(String state) {
		Intent i = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		i.putExtra(TelephonyManager.EXTRA_STATE, state);
		// Every broadcast carries the same number, even when the inserted log row has another.
		i.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
		app().sendBroadcast(i);
		Pages.idle();
	}

	private static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
	}

	private static boolean isNew(String number) {
		Cursor c = app().getContentResolver().query(Uri.parse("content://call_log/calls"), new String[] { "new", "is_read" },
				"number=?", new String[] { number }, null);
		c.moveToFirst();
		// An entry is new only when new is 1 and is_read is 0; moveToFirst is expected to find a
		// row for the number.
		boolean isNew = c.getInt(0) == 1 && c.getInt(1) == 0;
		c.close();
		return isNew;
	}

	private View missedCall(String number, long date) {
		// The log row comes before the broadcasts, so it is there when the app reads the log after
		// idle.
		insert("content://call_log/calls", "number", number, "date", date, "type", 3);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		// Six seconds of looper time let the popup appear.
		later(6);
		return main.findViewById(R.id.popup_container);
	}

	@Test
	public void missedCallPopupCallsAndDismissesAndMarksTheEntry() {
		View popup = missedCall("5551234", T);
		assertEquals("5551234", Pages.text(popup, R.id.diag_call_textview_phone));
		assertEquals(app().getString(R.string.unsaved_contact), Pages.text(popup, R.id.diag_call_textview_contact));
		popup.findViewById(R.id.missed_call_button_dismiss).performClick();
		Pages.idle();
		assertFalse(isNew("5551234"));
		// After dismiss the popup's contents are removed and the entry is marked read.
		assertNull(popup.findViewById(R.id.diag_call_textview_phone));

		popup = missedCall("5559876", T + 60000L);
		// The second entry stays new until dial is pressed, which marks it read as well.
		assertTrue(isNew("5559876"));
		popup.findViewById(R.id.missed_call_button_dial).performClick();
		Pages.idle();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5559876", call.getDataString());
		assertFalse(isNew("5559876"));
	}

	@Test
	public void aCallTurnsSosOffUntilTenSecondsAfterItAndRefreshesTheCallLog() {
		ListView list = Pages.list(main.findViewById(R.id.pager));
		assertTrue(SosSettings.isSosButtonEnabled());
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		// The button goes off on ringing and stays off while off hook.
		assertFalse(SosSettings.isSosButtonEnabled());
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertFalse(SosSettings.isSosButtonEnabled());
		insert("content://call_log/calls", "number", "5551234", "date", T, "type", 1);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		later(5);
		// Five seconds after idle it is still off, yet the log has refreshed with the new call.
		assertFalse(SosSettings.isSosButtonEnabled());
		// Until the refresh the list holds only its footer.
		Pages.waitFor(() -> list.getCount() > list.getFooterViewsCount());
		assertEquals("5551234", ((CallLogEntry) list.getAdapter().getItem(0)).getNumber());
		later(6);
		// Five plus six is 11 seconds after idle, past the ten-second wait, and the button is
		// back.
		assertTrue(SosSettings.isSosButtonEnabled());
	}

	private static ActivityController<CallActivity> callDialog() {
		// The dialog reads the caller from the "number" extra.
		return Robolectric.buildActivity(CallActivity.class, new Intent().putExtra("number", "5551234")).setup();
	}

	private static boolean callDialogListening() {
		// Looks through the receivers the app has registered for the CallActivity action.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (w.intentFilter.hasAction("android.intent.action.CallActivity"))
				return true;
		return false;
	}

	@Test
	public void callDialogRejectsWithoutTheHiddenServiceAndStopsListeningWhenLeftByBack() {
		ActivityController<CallActivity> dialog = callDialog();
		dialog.get().findViewById(R.id.dialog_0_btn_sendToVoicemail).performClick();
		// With default preferences the voicemail button finishes the dialog.
		assertTrue(dialog.get().isFinishing());
		dialog.pause().stop().destroy();

		// With button_capture off, the next dialog registers its receiver, as the assert after
		// shows.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("button_capture", false).commit();
		dialog = callDialog();
		assertTrue(callDialogListening());
		// Both down and up are sent so the back key is handled as a full press.
		dialog.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.get().isFinishing());
		dialog.pause().stop().destroy();
		// Destroying the left dialog removes its receiver.
		assertFalse(callDialogListening());
	}

	@Test
	public void sosIsBackAtOnceAfterAMissedCall() {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		assertFalse(SosSettings.isSosButtonEnabled());
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		// Ringing then idle with no off-hook turns the button back on at once, with no ten-second
		// wait.
		assertTrue(SosSettings.isSosButtonEnabled());
	}
}
