/*
 * Drives the favourites grid, its picker activity and the all-apps list against packages
 * registered on Robolectric's package manager: two are launchable and one is not. Each test starts
 * MainActivity with a single page through AppPages.start, and the helpers then act on that page's
 * grid and on the latest dialog. pick reads the request the page sent, runs AppActivity with that
 * intent and hands its result back to the same activity. The favourites are kept in the
 * AppDatabase singleton, which the tests read to check what a restart would see.
 */
package com.raltevan.applauncher;

import static com.raltevan.tools.AppPages.app;
import static com.raltevan.tools.AppPages.page;
import static com.raltevan.tools.AppPages.start;
import static com.raltevan.tools.AppPages.started;
import static com.raltevan.calllog.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltevan.MainActivity;
import com.raltevan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The favourite-apps page, its app picker and the all-apps page, on Robolectric's package manager.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

	/**
	 * Launcher activity that install gives org.example.notes: the package name plus ".Main".
	 */
	private static final String NOTES = "org.example.notes.Main";

	private MainActivity activity;

	/**
	 * Registers a package whose sourceDir points at an empty file in the cache directory. Only
	 * when launchable is set does it get a pkg.Main activity with a MAIN/LAUNCHER filter, which
	 * keeps "Sync service" out of the lists asserted below.
	 */
	private static void install(String pkg, String label, boolean launchable) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		File apk = new File(app().getCacheDir(), pkg + ".apk");
		try {
			apk.createNewFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		info.applicationInfo.sourceDir = apk.getPath();
		shadowOf(app().getPackageManager()).installPackage(info);
		if (launchable) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			// The activity is registered before its filter is attached to it.
			shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
			shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
		}
	}

	@Before
	public void setUp() {
		install("org.example.notes", "Notes", true);
		install("org.example.clock", "Clock", true);
		install("org.example.sync", "Sync service", false);
		// The favourites table is made ready in AppDatabase before any page reads it.
		AppDatabase.getInstance().ensureTable(app());
	}

	/** Starts the app with the favourites page (code 11) or the all-apps page (code 12). */
	private Fragment show(int code) {
		// The field is replaced on each call, so pick, started and the grid helpers act on the
		// latest start.
		activity = start(code);
		return page(activity, 0);
	}

	private String slot(AppsFragment fragment, int position) {
		// An empty slot gives a null package name, as the restart check asserts for slot 0.
		return ((AppEntry) fragment.favoritesAdapter.getItem(position)).getPackageName();
	}

	private void click(AppsFragment fragment, int position) {
		fragment.favoritesView.performItemClick(fragment.favoritesView.getChildAt(position), position, position);
	}

	private void longClick(AppsFragment fragment, int position) {
		AdapterView grid = fragment.favoritesView;
		// The listener is called directly, with the child view at the position and the position as
		// the row id.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
	}

	/** Opens the picker the page asked for, taps the app with that label and hands the result back. */
	private void pick(String label, int slot) {
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AppActivity.class.getName(), request.intent.getComponent().getClassName());
		// The support library puts the fragment's index in the upper 16 bits of a request started
		// from a fragment, so only the low 16 bits are compared.
		assertEquals(71, request.requestCode & 0xffff);
		// The slot number reaches the picker as the "id" extra.
		assertEquals(slot, request.intent.getIntExtra("id", -1));
		AppActivity picker = Robolectric.buildActivity(AppActivity.class, request.intent).setup().get();
		ListView list = picker.getListView();
		List<String> labels = new ArrayList<>();
		// Footer rows are left out. The launchable apps come sorted by label, and the
		// non-launchable one is absent.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			labels.add(((AppEntry) list.getAdapter().getItem(i)).getLabel());
		}
		assertEquals("[Clock, Notes]", labels.toString());
		int position = labels.indexOf(label);
		list.performItemClick(null, position, position);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picker's result is delivered to the main activity against the same request intent;
		// the main looper then runs what was posted.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void dialogButton(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The grid has six slots. An empty slot opens the picker; a filled slot launches its app on
	 * click and offers replace and remove on long press.
	 */
	@Test
	public void favouriteIsAddedLaunchedReplacedAndRemoved() {
		AppsFragment page = (AppsFragment) show(11);
		assertEquals(6, page.favoritesView.getCount());

		click(page, 2);
		pick("Notes", 2);
		assertEquals("org.example.notes", slot(page, 2));
		assertEquals("Notes", AppDatabase.getInstance().getApp(app(), 2).getLabel());

		// After a restart the app is still in the slot it was put in.
		page = (AppsFragment) show(11);
		assertNull(slot(page, 0));
		assertEquals("org.example.notes", slot(page, 2));

		click(page, 2);
		assertEquals("org.example.notes", started(activity, NOTES).getComponent().getPackageName());

		longClick(page, 2);
		dialogButton(R.id.app_replace);
		pick("Clock", 2);
		assertEquals("org.example.clock", slot(page, 2));
		assertEquals("org.example.clock", AppDatabase.getInstance().getApp(app(), 2).getPackageName());
		// Replacing rewrites slot 2 rather than adding a second row, so the table still holds one
		// app.
		assertEquals(1, AppDatabase.getInstance().getAllApps(app()).size());

		longClick(page, 2);
		dialogButton(R.id.app_remove);
		assertNull(slot(page, 2));
		assertTrue(AppDatabase.getInstance().getAllApps(app()).isEmpty());
	}

	@Test
	public void pickerCancelReturnsNoApp() {
		// The picker is built on its own, with slot 1 in its "id" extra, so no page is needed to
		// test cancel.
		AppActivity picker = Robolectric.buildActivity(AppActivity.class, new Intent(app(), AppActivity.class).putExtra("id", 1)).setup().get();
		picker.findViewById(R.id.app_picker_cancel).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
	}

	private List<String> labels(ListView list) {
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add(((AppEntry) list.getAdapter().getItem(i)).getLabel());
		}
		return labels;
	}

	@Test
	public void allAppsListShowsLaunchableAppsSortedAndLaunchesOne() {
		AppListFragment page = (AppListFragment) show(12);
		// The list is filled after start, so the test waits for its first rows.
		waitFor(() -> page.getListView().getAdapter().getCount() > 0);
		assertEquals("[Clock, Notes]", labels(page.getListView()).toString());

		ListView list = page.getListView();
		// Position 1 of the sorted list [Clock, Notes] is Notes.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("org.example.notes", started(activity, NOTES).getComponent().getPackageName());

		// A newly installed app shows up.
		install("org.example.atlas", "Atlas", true);
		// The install is announced with a package-added broadcast that names the package in a
		// package: URI.
		app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.atlas")));
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("[Atlas, Clock, Notes]", labels(list).toString());

		// While the app is stopped the list is left alone; started again, it reads the apps anew.
		app().sendBroadcast(new Intent("FONTRILLOSTOP"));
		install("org.example.books", "Books", true);
		app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.books")));
		// This wait is expected to run out. waitFor gives up after 500 rounds of idling plus a 10
		// ms sleep, about 5 s, and the list must still hold 3 rows.
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals(3, list.getAdapter().getCount());
		// The start broadcast makes the page read the packages again, which picks up Books.
		app().sendBroadcast(new Intent("FONTRILLOSTART"));
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("[Atlas, Books, Clock, Notes]", labels(list).toString());
	}
}
