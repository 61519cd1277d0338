package com.raltevan.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.raltevan.MainActivity;
import com.raltevan.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/**
 * Test helper: starts the app with the pages whose codes are given (the first one shown).
 */
public final class AppPages {

	private AppPages() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Writes the page order before the activity exists. For example, start(10, 4) gives
	 * "x,true,true,10,true,false,4", where the middle field is true only for the first code.
	 * commit() stores it synchronously, so the activity reads it on creation.
	 */
	public static MainActivity start(int... codes) {
		String order = "x";
		for (int i = 0; i < codes.length; i++) {
			order += "," + true + "," + (i == 0) + "," + codes[i];
		}
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("view order", order).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work posted during start-up before returning.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The fragment of the page at this position of the pager. */
	public static Fragment page(MainActivity main, int position) {
		// This is the tag FragmentPagerAdapter gives its fragments; the result is null until that
		// page's fragment exists.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** The next activity started of that class, passing over the app's own start-up screens. */
	public static Intent started(Activity main, String className) {
		Intent intent;
		// Intents passed over are consumed. The result is null when none of that class was
		// started.
		do {
			intent = shadowOf(main).getNextStartedActivity();
		} while (intent != null && !intent.getComponent().getClassName().equals(className));
		return intent;
	}
}
