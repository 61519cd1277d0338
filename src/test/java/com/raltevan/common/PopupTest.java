/*
 * Tests the popups that MainActivity shows over its pages through showPopup. Each popup is given
 * as an event name followed by its values. The activity starts with page 0 on the host's
 * providers, and whatever the start-up itself launched is drained. Each test then checks that a
 * popup button starts the expected activity or service and empties popup_container.
 */
package com.raltevan.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.calllog.Pages;
import com.raltevan.contacts.ContactsAddActivity;
import com.raltevan.localization.LocationManagementService;
import com.raltevan.sms.SmsSenderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

	private Application app;
	private MainActivity main;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Pages.providers();
		main = Pages.start(0);
		// The empty loops drain what start-up launched, so getNextStartedActivity and
		// getNextStartedService later return only what a popup starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		while (shadowOf(app).getNextStartedService() != null) {
		}
	}

	@After
	public void tearDown() {
		main.finish();
	}

	private ViewGroup show(String... event) {
		// The looper is run so the popup is added before it is counted; exactly one must be
		// present.
		main.showPopup(event);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup popups = (ViewGroup) main.findViewById(R.id.popup_container);
		assertEquals(1, popups.getChildCount());
		return popups;
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void smsPopupRepliesToTheSenderAndCloses() {
		ViewGroup popups = show("sms_received_event", "0698765432", "", "Today 10:00", "Hello", "7", "3");
		// No contact holds this number, so the contact line shows the no_contact text.
		assertEquals(app.getString(R.string.no_contact), text(R.id.diag_call_textview_contact));
		assertEquals("Hello", text(R.id.msg_sms_text));

		click(R.id.missed_call_button_dial);

		Intent reply = shadowOf(app).getNextStartedActivity();
		assertEquals(SmsSenderActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("0698765432", reply.getStringExtra("number"));
		assertEquals(0, popups.getChildCount());
	}

	@Test
	public void memoPopupDismisses() {
		ViewGroup popups = show("memo_fired_event", "Doctor", "4", "10:30");
		// The third value, "4", selects entry 4 of memo_types_array.
		assertEquals(app.getResources().getStringArray(R.array.memo_types_array)[4], text(R.id.memo_tv_description));

		click(R.id.memo_bt_dismiss);

		assertEquals(0, popups.getChildCount());
	}

	@Test
	public void remoteLocalizationConfirmSendsThePositionToTheCaller() {
		ViewGroup popups = show("remote_localization_event", "0611122233", "Maria");

		click(R.id.locate_bt_confirm);

		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LocationManagementService.class.getName(), service.getComponent().getClassName());
		// The caller's number reaches the service as the "data" extra.
		assertEquals("0611122233", service.getStringExtra("data"));
		assertEquals(0, popups.getChildCount());
	}

	@Test
	public void remoteLocalizationGivesTheUsersSoundBackWhenTurnedOrClosed() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		show("remote_localization_event", "0611122233", "Maria");
		// Showing the popup switches the ringer to normal. The user's notification volume of 2 and
		// vibrate mode are what the later steps expect back.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		// the screen turns: the popup comes back, and its button gives the user's sound back
		main.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate leaves the old instance behind, so the new one is read from the controller that
		// the shadow keeps.
		main = ((ActivityController<MainActivity>) ReflectionHelpers.getField(shadowOf(main), "controller")).get();
		click(R.id.locate_bt_dontring);
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

		// closed with BACK before any button
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("button_capture", false).commit();
		show("remote_localization_event", "0611122233", "Maria");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	@Test
	public void addToPhonebookOpensTheContactScreenWithTheNumber() {
		ViewGroup popups = show("add_to_phonebook_event", "0655566677");

		click(R.id.call_host_add_button_add);

		Intent add = shadowOf(app).getNextStartedActivity();
		assertEquals(ContactsAddActivity.class.getName(), add.getComponent().getClassName());
		// The popup's number is passed to ContactsAddActivity as the "number" extra, the same key
		// the SMS reply uses.
		assertEquals("0655566677", add.getStringExtra("number"));
		assertEquals(0, popups.getChildCount());
	}
}
