/*
 * Tests three launcher components against the shared Robolectric application. BootUpReceiver is
 * sent the boot broadcast three times with changing settings, and each time the application's
 * shadow queue of started activities is checked. FakeHome must finish as soon as it is set up.
 * DefaultLauncherSelectorActivity reveals its settings button only after help is pressed, and that
 * button opens the system home settings.
 */
package com.raltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.raltevan.init.BootUpReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bootStartsTheAppOnlyWithAutostartWhenNotTheHomeApp() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		new BootUpReceiver().onReceive(app, boot);
		// enable_autostart is not stored yet, so the receiver is expected to start nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_autostart", true).commit();
		new BootUpReceiver().onReceive(app, boot);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// A start from a receiver context has no task of its own, so Android requires
		// FLAG_ACTIVITY_NEW_TASK on the intent.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// This makes MainActivity the preferred HOME activity. Autostart is still true, so the
		// third broadcast checks that being the home app stops the boot start.
		app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, new ComponentName(app, MainActivity.class));
		new BootUpReceiver().onReceive(app, boot);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void fakeHomeFinishesAtOnce() {
		// setup() runs the whole create-start-resume sequence, so finishing is already true once
		// it returns.
		assertTrue(Robolectric.buildActivity(FakeHome.class).setup().get().isFinishing());
	}

	@Test
	public void launcherSelectorHelpThenSettings() {
		DefaultLauncherSelectorActivity selector = Robolectric.buildActivity(DefaultLauncherSelectorActivity.class).setup().get();
		View settings = selector.findViewById(R.id.diag_refresh);
		// The settings button starts hidden. Pressing help shows it and hides help itself.
		assertEquals(View.GONE, settings.getVisibility());
		selector.findViewById(R.id.diag_help).performClick();
		assertEquals(View.VISIBLE, settings.getVisibility());
		assertEquals(View.GONE, selector.findViewById(R.id.diag_help).getVisibility());
		settings.performClick();
		assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		// Opening the settings also closes the selector.
		assertTrue(selector.isFinishing());
	}
}
