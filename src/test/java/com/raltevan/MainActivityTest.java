/*
 * Drives MainActivity through Robolectric with a paused main looper, advancing fake time with
 * idle() to reach delayed work such as the first-run prompts, the speech data check, the battery
 * monitor and the return to the home page. setUp clears static state before each test. Most tests
 * call acknowledged() before start() so that the first-run screens are skipped. start() keeps the
 * activity in started so that tearDown can finish it. Assertions read views, preferences, files in
 * the app's cache and files directories, and the shadows of the application, content resolver and
 * alarm manager.
 */
package com.raltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltevan.common.PhoneStatus;
import com.raltevan.telephony.PhoneReceiver;

import java.io.File;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	Application app;
	SharedPreferences prefs;
	/**
	 * Set by start() and finished in tearDown, so each test closes the activity it opened.
	 */
	MainActivity started;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Static fields survive from one test to the next. Clearing them here means every test
		// starts with no agent instance and no speech engine.
		MainActivityAgent.instance = null;
		MainActivity.tts = null;
		host.Host.registerProviders();
	}

	/**
	 * The first-run test, which skips this call, gets the legal notes and then the survey.
	 * Confirming those screens creates these markers, so creating them here lets start() go
	 * straight to the main screen.
	 */
	void acknowledged() throws Exception {
		new File(app.getCacheDir(), "copyright.cnf").createNewFile();
		new File(app.getCacheDir(), "tutorial.cnf").createNewFile();
	}

	/** Closes the app (its stopAll), so that the next test class starts afresh. */
	@After
	public void tearDown() {
		// A test may already have finished the activity, for example through quit or restart, so
		// it is finished here only if it is not finishing yet.
		if (started != null && !started.isFinishing()) started.finish();
	}

	/**
	 * setup() runs create through resume. Window focus is given next because the first-run steps
	 * follow focus changes. The 5 seconds of idling then run every task due by then.
	 */
	MainActivity start() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		started = controller.get();
		controller.visible().windowFocusChanged(true);
		idle(5);
		return controller.get();
	}

	/**
	 * Advances the paused main looper's clock and runs every task that falls due in that span, in
	 * time order.
	 */
	static void idle(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
	}

	/**
	 * The View overload serves fragment views and dialog decor views, which are not found through
	 * the activity.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsTheHomePageWithClockDateAndTicker() throws Exception {
		acknowledged();
		MainActivity activity = start();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(MainActivity.homePage, pager.getCurrentItem());
		// The page shown first must be the one whose adapter title is "Home".
		assertEquals("Home", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		assertTrue(activity.findViewById(R.id.homeClock).isShown());
		assertFalse(text(activity, R.id.homeClock).isEmpty());
		assertFalse(text(activity, R.id.homeDate).isEmpty());
		// the ringer is off on the host, which the ticker reports
		View ticker = activity.findViewById(R.id.infoScroller);
		assertTrue(ticker.isShown());
		// The ringer is off on the host, so the ticker must contain the ringer-off text.
		assertTrue(text(activity, R.id.infoScroller).contains(app.getString(R.string.ringer_volume_off)));
		// nothing reports a low battery before the battery monitor does
		assertFalse(text(activity, R.id.infoScroller).contains(app.getString(R.string.low_battery)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewUserName).getVisibility());
	}

	@Test
	public void aFreshInstallIsNoUpgradeAndKeepsTheLiteMode() throws Exception {
		acknowledged();
		start();
		// With no older data stored, the start must not turn lite mode off (false would mean
		// upgraded). It must still write the versions file.
		assertTrue(prefs.getBoolean("free_app_mode", true));
		assertTrue(new File(app.getFilesDir(), "raltevan_data_versions.bin").exists());
	}

	@Test
	public void storedVersionOneDataIsUpgraded() throws Exception {
		acknowledged();
		HashMap<String, Integer> versions = new HashMap<String, Integer>();
		versions.put("raltevan_prefs_version", 1);
		versions.put("raltevan_memodb_version", 1);
		// The versions file holds a serialized HashMap from data name to version. Here both the
		// prefs and the memo database are at version 1.
		ObjectOutputStream os = new ObjectOutputStream(app.openFileOutput("raltevan_data_versions.bin", 0));
		os.writeObject(versions);
		os.close();
		prefs.edit().putString("view order", "1,true,false,7,true,true,6").commit();
		start();
		assertFalse(prefs.getBoolean("free_app_mode", true));
		// The old tail "7,true,true,6" reappears inside the upgraded value, with entries added
		// before and after it. Lite mode is turned off because older data was found.
		assertEquals("2,false,false,0,true,false,7,true,true,6,true,false,11,true,false,12", prefs.getString("view order", ""));
	}

	@Test
	public void firstRunShowsLegalNotesThenSurveyThenDemoPrompt() {
		// No markers exist, so the first start opens the legal notes.
		MainActivity activity = start();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LegalNotesActivity.class.getName(), next.getComponent().getClassName());

		LegalNotesActivity notes = Robolectric.buildActivity(LegalNotesActivity.class, next).setup().get();
		notes.findViewById(R.id.button_confirm_copyright).performClick();
		assertTrue(new File(app.getCacheDir(), "copyright.cnf").exists());
		assertTrue(notes.isFinishing());

		// A new focus change stands for the return to the main screen after the notes close, and
		// brings the survey.
		activity.onWindowFocusChanged(true);
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(TutorialSurveyActivity.class.getName(), next.getComponent().getClassName());

		activity.onWindowFocusChanged(true);
		// After 89 s of fake time following the second focus change, no demo-mode prompt may have
		// started. The loop drains every queued start to check this.
		idle(89);
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
			assertFalse(started.getComponent() != null && started.getComponent().getClassName().endsWith("DemoModeSwitchActivity"));
		}
		// Two more seconds bring the prompt, so it falls due between 89 and 91 seconds after that
		// focus change.
		idle(2);
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(DemoModeSwitchActivity.class.getName(), next.getComponent().getClassName());

		DemoModeSwitchActivity prompt = Robolectric.buildActivity(DemoModeSwitchActivity.class, next).setup().get();
		prompt.findViewById(R.id.diag_close).performClick();
		// Closing the prompt must store enable_demomode as false; the default of true in the read
		// makes a missing key fail.
		assertFalse(prefs.getBoolean("enable_demomode", true));
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void eventPopupsOpenTheirButtonsActAndClosingRemovesThatPopup() throws Exception {
		acknowledged();
		// button_capture is stored as false before the start.
		prefs.edit().putBoolean("button_capture", false).commit();
		MainActivity activity = start();
		// The first element is the event name, which is also the fragment tag looked up below. The
		// rest are the event's values.
		activity.showPopup(new String[] {"missed_call_event", "5550100", "Anna", "Today 10:00", "1700000000000"});
		activity.showPopup(new String[] {"sms_received_event", "5550111", "Peter", "Today 10:05", "Hello", "7", "3"});
		idle(1);
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.popup_container);
		// Each popup adds one child to the container.
		assertEquals(2, container.getChildCount());

		View call = activity.getSupportFragmentManager().findFragmentByTag("missed_call_event").getView();
		assertEquals("Anna", text(call, R.id.diag_call_textview_contact));
		// dialling closes the older popup; the SMS popup stays, and BACK closes it next
		call.findViewById(R.id.missed_call_button_dial).performClick();
		idle(1);
		assertEquals("tel:5550100", shadowOf(app).getNextStartedActivity().getDataString());
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("missed_call_event"));
		Fragment sms = activity.getSupportFragmentManager().findFragmentByTag("sms_received_event");
		assertEquals("Hello", text(sms.getView(), R.id.msg_sms_text));
		// BACK removes the remaining popup, which leaves the container empty.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(1);
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("sms_received_event"));
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void longPressOnTheClockSpeaksItsText() throws Exception {
		acknowledged();
		MainActivity activity = start();
		AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
		// A nonzero ring volume is set before the speech check.
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// 45 s after the start the speech data check is asked for; the host answers it
		idle(45);
		Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		// Answering the check with CHECK_VOICE_DATA_PASS makes the activity go on to set up its
		// speech engine, which the spoken-text assertion relies on.
		shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		idle(1);
		// enable_tts is off: a long press still speaks
		activity.findViewById(R.id.homeClock).performLongClick();
		// The spoken text must equal the clock text with its outer spaces trimmed.
		assertEquals(text(activity, R.id.homeClock).trim(), shadowOf(activity.getTts()).getLastSpokenText());
	}

	@Test
	public void batteryMonitorShowsChargingAndLowBattery() throws Exception {
		acknowledged();
		MainActivity activity = start();
		// The broadcasts are sent only after 45 s of fake time, so the assertions rely on a
		// battery receiver being registered by then.
		idle(45);
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 60);
		battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
		app.sendBroadcast(battery);
		idle(1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.charge_icon).getVisibility());
		// Charging at 60% shows the charge icon and leaves the power message empty.
		assertEquals("", PhoneStatus.getInstance().getPowerMessage());

		battery.putExtra(BatteryManager.EXTRA_LEVEL, 5);
		battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
		app.sendBroadcast(battery);
		idle(1);
		assertEquals(View.GONE, activity.findViewById(R.id.charge_icon).getVisibility());
		// Discharging at 5% hides the icon and sets the low-battery message.
		assertEquals(app.getString(R.string.low_battery), PhoneStatus.getInstance().getPowerMessage());
	}

	@Test
	public void theKeyguardIsDismissedWhenTheScreenLockIsOff() throws Exception {
		acknowledged();
		prefs.edit().putBoolean("screen_lock", false).commit();
		MainActivity activity = start();
		int flags = activity.getWindow().getAttributes().flags;
		// With screen_lock off, the window must carry FLAG_DISMISS_KEYGUARD once started.
		assertTrue((flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
		// quitting locks again
		activity.finish();
		flags = activity.getWindow().getAttributes().flags;
		// After finish, neither the dismiss flag nor FLAG_SHOW_WHEN_LOCKED may remain set.
		assertEquals(0, flags & (WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED));
	}

	@Test
	public void theClockWatchesTheTimeSettingsOnlyWhileItsPageIsNear() throws Exception {
		acknowledged();
		MainActivity activity = start();
		// Three pages to the right of the start page, the clock page is far enough away that no
		// observer on the system settings URI may remain.
		for (int i = 0; i < 3; i++) activity.findViewById(R.id.rightPageButton).performClick();
		idle(1);
		assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
		for (int i = 0; i < 3; i++) activity.findViewById(R.id.leftPageButton).performClick();
		idle(1);
		// Coming back registers exactly one observer, so leaving and returning must not stack
		// registrations.
		assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
	}

	@Test
	public void inactivityReturnsThePagerToTheHomePage() throws Exception {
		acknowledged();
		MainActivity activity = start();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		activity.findViewById(R.id.rightPageButton).performClick();
		// The interaction resets the inactivity timer after the move to the next page.
		activity.onUserInteraction();
		assertEquals(MainActivity.homePage + 1, pager.getCurrentItem());
		idle(179);
		// At 179 s the pager is still on the next page; by 181 s it is back home, so the timeout
		// lies between them.
		assertEquals(MainActivity.homePage + 1, pager.getCurrentItem());
		idle(2);
		assertEquals(MainActivity.homePage, pager.getCurrentItem());
	}

	@Test
	public void quitButtonAsksThenStopsTheApp() throws Exception {
		acknowledged();
		MainActivity activity = start();
		activity.findViewById(R.id.homeQuitButton).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		// The quit button opens a dialog whose text is the confirm-quit string.
		assertEquals(app.getString(R.string.dialog_confirm_quit), text(dialog.getWindow().getDecorView(), R.id.dialogText));
		dialog.findViewById(R.id.dialogOKButton).performClick();
		assertTrue(activity.isFinishing());
		// Confirming finishes the activity and disables the PhoneReceiver component in the package
		// manager.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, PhoneReceiver.class)));
	}

	@Test
	public void restartSchedulesTheAppAgainAndFinishes() throws Exception {
		acknowledged();
		MainActivity activity = start();
		MainActivityAgent.getInstance().refreshActivity();
		// Restarting must leave an alarm scheduled to start the app again and must finish the
		// current activity.
		assertNotNull(shadowOf((android.app.AlarmManager) app.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm());
		assertTrue(activity.isFinishing());
	}
}
