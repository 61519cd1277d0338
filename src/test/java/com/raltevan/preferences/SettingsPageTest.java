package com.raltevan.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.localization.LocationManagementService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings page of the launcher's pager and what it opens and stores.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

	private Context app;
	private SharedPreferences prefs;
	private MainActivity main;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Providers are registered before any launcher activity is built.
		host.Host.registerProviders();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	private MainActivity startMain(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Lets start-up work delayed up to three seconds run before views are read.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		return controller.get();
	}

	/** The user swipes to the Settings page and taps its button. */
	private PreferencesActivity openSettings() {
		main = startMain(new Intent(app, MainActivity.class));
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// The Settings page is found by title, since page order follows a stored preference and
		// can change.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			if ("Settings".equals(pager.getAdapter().getPageTitle(i).toString())) pager.setCurrentItem(i);
		}
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.preferences_open_button).performClick();
		// The button only records an intent; the test builds the settings activity from it.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PreferencesActivity.class.getName(), intent.getComponent().getClassName());
		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	/** Taps the entry of the settings list that shows the preference with this key. */
	private static void tap(PreferenceActivity settings, String key) {
		// Matches the adapter item to findPreference by identity and clicks that position; an
		// unknown key fails the test.
		ListView list = settings.getListView();
		ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == settings.findPreference(key)) {
				list.performItemClick(null, i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no entry " + key);
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		PreferencesActivity settings = openSettings();
		// Each row: preference key, expected screen class or null for a system settings screen,
		// and an optional expected action.
		String[][] entries = {
				{"quit_preference", PreferencesQuitActivity.class.getName()},
				{"background_image", PreferencesBackgroundActivity.class.getName()},
				{"restore_defaults", PreferencesDialogActivity.class.getName()},
				{"page_selection", PreferencesPageSelectionActivity.class.getName()},
				{"shaking_sensitivity", PreferencesSOSShakeActivity.class.getName()},
				{"sos_phone_number", PreferencesSOSNumberActivity.class.getName(), "set_emergency_number"},
				{"sos_phone_number_2", PreferencesSOSNumberActivity.class.getName(), "set_contact2_call_number"},
				{"sos_phone_number_3", PreferencesSOSNumberActivity.class.getName(), "set_contact3_call_number"},
				{"sms_sos_text", PreferencesSOSSMSTextActivity.class.getName()},
				{"auto_tracking_update_interval", PreferencesAutoTrackInterActivity.class.getName()},
				{"shared_password", PreferencesPasscodeActivity.class.getName()},
				{"admin_mode_destination", PreferencesManagedNumberActivity.class.getName()},
				{"administered_phone_passcode", PreferencesManagedPasscodeActivity.class.getName()},
				{"remove_default_launcher", PreferencesRemoveDefaultLauncherActivity.class.getName()},
				{"default_launcher", com.raltevan.DefaultLauncherSelectorActivity.class.getName()},
				{"copyright", PreferencesCopyrightActivity.class.getName()},
				{"enable_gps", null, Settings.ACTION_LOCATION_SOURCE_SETTINGS},
				{"set_date_time", null, Settings.ACTION_DATE_SETTINGS},
				{"choose_language", null, Settings.ACTION_LOCALE_SETTINGS},
				{"sounds_ringtone", null, Settings.ACTION_SOUND_SETTINGS},
				{"global_android_settings", null, Settings.ACTION_SETTINGS},
		};
		for (String[] entry : entries) {
			tap(settings, entry[0]);
			Intent started = shadowOf(settings).getNextStartedActivity();
			assertNotNull(entry[0], started);
			// Only rows with a third element check the action.
			if (entry.length > 2) assertEquals(entry[0], entry[2], started.getAction());
			if (entry[1] != null) {
				assertEquals(entry[0], entry[1], started.getComponent().getClassName());
				@SuppressWarnings("unchecked")
				Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(entry[1]);
				// Each app screen is also built from the started intent, so one that fails to set
				// up fails this test.
				Robolectric.buildActivity(screen, started).setup();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	@Test
	public void appModeAndShakeEntryShownFromTheStoredStateAndSetUpOnlyOnce() {
		PreferencesActivity settings = openSettings();
		// By default the app is in free mode, shown as "Lite", and offers the buy entry.
		assertEquals("Raltevan Lite version", settings.findPreference("free_app_mode").getSummary());
		assertNotNull(settings.findPreference("buy_full_version"));
		int entries = settings.getPreferenceScreen().getPreferenceCount();
		// A configuration change must not add the entries a second time.
		settings.onConfigurationChanged(new Configuration(settings.getResources().getConfiguration()));
		assertEquals(entries, settings.getPreferenceScreen().getPreferenceCount());

		assertTrue(settings.findPreference("shaking_sensitivity").isEnabled());

		prefs.edit().putBoolean("free_app_mode", false).putBoolean("sos_shaker_switch", false).commit();
		// A fresh settings activity reads the stored values: licensed mode, no buy entry, shake
		// entry disabled.
		settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		assertEquals("Raltevan Licensed version", settings.findPreference("free_app_mode").getSummary());
		assertNull(settings.findPreference("buy_full_version"));
		assertFalse(settings.findPreference("shaking_sensitivity").isEnabled());
		// Started without text-to-speech, the reading option cannot be switched on.
		assertFalse(settings.findPreference("enable_tts").isEnabled());
	}

	@Test
	public void locationSwitchesStartOrStopTheLocationService() {
		PreferencesActivity settings = openSettings();
		// Drains services started while opening, so the next one read is the one a tap causes.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }

		// remote_localization starts on; turning it off keeps the service enabled while SOS is
		// still on.
		tap(settings, "remote_localization");
		assertFalse(prefs.getBoolean("remote_localization", true));
		assertTrue(nextLocationService().getBooleanExtra("enable_location_service", false));

		// With remote localization off, SOS off leaves no reason to locate.
		tap(settings, "sos_global_switch");
		assertFalse(prefs.getBoolean("sos_global_switch", true));
		assertFalse(nextLocationService().getBooleanExtra("enable_location_service", true));

		// Turning SOS back on enables the service again.
		tap(settings, "sos_global_switch");
		assertTrue(nextLocationService().getBooleanExtra("enable_location_service", false));

		tap(settings, "request_location_name");
		assertTrue(prefs.getBoolean("request_location_name", false));
		assertTrue(nextLocationService().getBooleanExtra("request_location_name", false));

	}

	private Intent nextLocationService() {
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocationManagementService.class.getName(), service.getComponent().getClassName());
		return service;
	}

	@Test
	public void restoreDefaultsOnlyAfterConfirmation() {
		PreferencesActivity settings = openSettings();
		// Stored values that differ from the defaults, to see whether they are reset.
		prefs.edit().putBoolean("sos_global_switch", false)
				.putString("view order", "2,true,true,6,true,false,1").commit();

		tap(settings, "restore_defaults");
		Intent ask = shadowOf(settings).getNextStartedActivity();
		// Restoring goes through PreferencesDialogActivity and changes nothing until it answers.
		assertEquals(1, ask.getIntExtra("dialog_type", 0));
		PreferencesDialogActivity dialog = Robolectric.buildActivity(PreferencesDialogActivity.class, ask).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button returns RESULT_CANCELED, and the stored values stay as they were.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
		shadowOf(settings).receiveResult(ask, Activity.RESULT_CANCELED, shadowOf(dialog).getResultIntent());
		assertFalse(prefs.getBoolean("sos_global_switch", true));

		// A fresh dialog activity from the same intent gives the positive answer.
		dialog = Robolectric.buildActivity(PreferencesDialogActivity.class, ask).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());

		assertTrue(prefs.getBoolean("sos_global_switch", false));
		// After confirmation the defaults are back and both the settings screen and the launcher
		// finish.
		assertTrue(prefs.getString("view order", "").startsWith("2,false,false,0,true,false,1"));
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void pageOrderChosenChangesThePagerPages() {
		PreferencesActivity settings = openSettings();
		int pages = ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount();

		tap(settings, "page_selection");
		Intent choose = shadowOf(settings).getNextStartedActivity();
		PreferencesPageSelectionActivity selection = Robolectric.buildActivity(PreferencesPageSelectionActivity.class, choose).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = selection.getListView();
		String dropped = null;
		// Unticks the first selected, unlocked page whose type is not 1; only laid-out rows have a
		// check box to click.
		for (int i = 0; i < list.getChildCount() && dropped == null; i++) {
			PageItem item = selection.adapter.getItem(i);
			if (item.isSelected() && !item.isLocked() && item.getType() != 1) {
				dropped = item.getLabel();
				list.getChildAt(i).findViewById(R.id.check_box).performClick();
			}
		}
		selection.findViewById(R.id.page_selection_done_button).performClick();
		shadowOf(settings).receiveResult(choose, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());

		// The launcher restarts itself and builds its pager from the new order.
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The restart is a scheduled alarm; its saved intent starts the new launcher.
		Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		ViewPager pager = (ViewPager) startMain(restart).findViewById(R.id.pager);
		// One page fewer, and Settings stays.
		assertEquals(pages - 1, pager.getAdapter().getCount());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
		assertFalse(titles.contains(dropped));
		assertTrue(titles.contains("Settings"));
	}

	@Test
	public void homePageShowsTheBackgroundChosenInSettingsWithoutTheTicker() {
		PreferencesActivity settings = openSettings();
		tap(settings, "background_image");
		PreferencesBackgroundActivity screen = Robolectric.buildActivity(PreferencesBackgroundActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		screen.findViewById(R.id.default_button).performClick();
		// The started activity is answered with a 40×30 bitmap under "data".
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		screen.findViewById(R.id.take_photo_button).performClick();

		// The launcher comes up again and gets the focus.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().windowFocusChanged(true).get();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertNotNull(((ImageView) home.findViewById(R.id.background_image)).getDrawable());
		// With a background image set, the info ticker is not shown.
		assertFalse(home.findViewById(R.id.infoScroller).isShown());
	}
}
