package com.raltevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: does the host's part only. It registers the host stand-ins, starts the activity
 * that the manifest's MAIN/LAUNCHER intent resolves to, gives it window focus, lets its start-up
 * run and prints the texts that the screen shows.
 *
 *     mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The host's wall clock shows today's date, as a phone's does.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		host.Host.registerProviders();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// If the manifest declares no MAIN/LAUNCHER activity for this package, info is null and
		// the next line throws.
		ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcherClass, launcher).setup();
		// The app's first-run steps react to window focus, which setup() does not deliver.
		controller.visible().windowFocusChanged(true);
		// Runs the main-looper tasks due within 5 s of virtual time; later ones stay queued.
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);

		Activity activity = controller.get();
		System.out.println("== " + activity.getClass().getName() + " shows:");
		print(activity.getWindow().getDecorView());
		// Only the first started activity is reported; getNextStartedActivity takes it off the
		// queue.
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null) System.out.println("== then starts " + next.getComponent().getClassName());
	}

	static void print(View view) {
		// isShown is false when the view or any ancestor is not visible, so hidden subtrees are
		// skipped whole.
		if (!view.isShown()) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Empty and whitespace-only texts are left out.
			if (text != null && text.toString().trim().length() > 0) System.out.println(text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
		}
	}
}
