package com.raltevan.calllog;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.MainActivity;
import com.raltevan.R;

import host.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the app with only the page whose code is given, on the host stand-ins and
 * with demo mode and free-app mode off (the test's own state behind those checks).
 */
public final class Pages {

	private Pages() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers the stand-ins first, so that rows can be put in before the start. */
	public static void providers() {
		Host.registerProviders();
	}

	public static MainActivity start(int pageCode) {
		// "x,true,true,<code>" as the view order puts only that page in the pager. commit stores
		// it before the activity is built.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("enable_demomode", false)
				.putBoolean("free_app_mode", false).putString("view order", "x,true,true," + pageCode).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/**
	 * Lets the app's start-up ask for the speech engine (45 s in) and answers, as the host does,
	 * that its voice data is installed; the ringer is turned up, or the app does not speak.
	 */
	public static void speechReady(MainActivity main) {
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
		// 46 s passes the 45 s mark at which the voice-data check is started.
		shadowOf(Looper.getMainLooper()).idleFor(46, TimeUnit.SECONDS);
		Intent check = shadowOf(main).getNextStartedActivityForResult().intent;
		// The check is answered with CHECK_VOICE_DATA_PASS as its result code.
		shadowOf(main).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		idle();
	}

	public static String spoken(MainActivity main) {
		return shadowOf(main.getTts()).getLastSpokenText();
	}

	/** Closes the app and drops its speech engine, which it keeps in a static field. */
	public static void stop(MainActivity main) {
		main.finish();
		// The static engine would otherwise outlive this test and carry into the next one.
		ReflectionHelpers.setStaticField(MainActivity.class, "tts", null);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the loaders' background threads finish until the condition holds. */
	public static void waitFor(BooleanSupplier done) {
		// At most 500 rounds of 10 ms, about 5 s. A condition that never holds ends the loop
		// without failing, so callers assert afterwards.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A last idle delivers whatever was posted as the condition came true.
		idle();
	}

	/**
	 * Arguments come in column/value pairs; an odd count throws. Every value is stored as a
	 * string, so 1700000000000L becomes "1700000000000".
	 */
	public static Uri insert(String uri, Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2)
			values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
		return app().getContentResolver().insert(Uri.parse(uri), values);
	}

	/** The list of the app's page, once its loader has handed back rows. */
	public static ListView loadedList(MainActivity main) {
		ListView list = list(main.findViewById(R.id.pager));
		// With no rows in the provider, the list comes back empty after about 5 s.
		waitFor(() -> rows(list) > 0);
		return list;
	}

	/** Rows of a list, its footer left out. */
	public static int rows(ListView list) {
		return list.getCount() - list.getFooterViewsCount();
	}

	public static ListView list(View root) {
		List<View> found = all(root, ListView.class);
		// The first ListView in depth-first order, or null if there is none.
		return found.isEmpty() ? null : (ListView) found.get(0);
	}

	/**
	 * Depth-first, the root before its children.
	 */
	public static <T extends View> List<View> all(View root, Class<T> type) {
		List<View> found = new ArrayList<View>();
		if (type.isInstance(root))
			found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
