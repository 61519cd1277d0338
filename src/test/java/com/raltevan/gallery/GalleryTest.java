/*
 * Fills the app's media provider with small files in the public DCIM folder, opens the gallery
 * page and reads the adapter's PhotoItem paths to check order and content. The first test
 * long-clicks a row and deletes it through the dialog. It then feeds the paths the app asked to
 * have rescanned back into the provider, so the list shrinks. The second test starts the camera
 * page next to the gallery, answers the camera intent with a new file and waits for that file to
 * be listed. Both tests turn demo mode off before any page starts.
 */
package com.raltevan.gallery;

import static com.raltevan.tools.AppPages.app;
import static com.raltevan.tools.AppPages.page;
import static com.raltevan.tools.AppPages.start;
import static com.raltevan.calllog.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.raltevan.MainActivity;
import com.raltevan.R;

import host.Host;
import host.MediaStandInProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery page lists the media provider's photos, newest first, and deletes one on request.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Writes a three-byte file under the given name in DCIM, creating the folder if needed, and
	 * has the provider scan it so it becomes a media row; the names used differ only in their date
	 * and time part.
	 */
	private static File photo(MediaStandInProvider media, String name) throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[] {1, 2, 3});
		out.close();
		media.scan(f.getPath());
		return f;
	}

	/**
	 * Returns the paths in adapter order; every item must be a PhotoItem or the cast throws.
	 */
	private static List<String> paths(ListView list) {
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			paths.add(((PhotoItem) list.getAdapter().getItem(i)).getPath());
		}
		return paths;
	}

	@Test
	public void photoIsListedAndDeleted() throws IOException {
		Host.registerProviders();
		// getLocalContentProvider hands back the provider object registered for the media
		// authority in this process, so the test can call scan on it directly.
		MediaStandInProvider media = (MediaStandInProvider) app().getContentResolver()
				.acquireContentProviderClient("media").getLocalContentProvider();
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("enable_demomode", false).commit();
		File older = photo(media, "photo2020-01-01 10.00.00.jpg");
		File newer = photo(media, "photo2020-01-02 10.00.00.jpg");

		ListView list = ((GalleryFragment) page(start(5), 0)).getListView();
		// The child count is awaited too, since the long click below needs a laid-out row.
		waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		// The photo with the later time in its name comes first.
		assertEquals("[" + newer.getPath() + ", " + older.getPath() + "]", paths(list).toString());

		list.getChildAt(0).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The drag entry is hidden in this dialog; only delete is used.
		assertEquals(View.GONE, dialog.findViewById(R.id.main_drag).getVisibility());
		dialog.findViewById(R.id.main_delete).performClick();
		assertFalse(newer.exists());
		assertFalse(dialog.isShowing());

		// The host's media scanner drops what the app asked it to look at again.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(newer.getPath()));
		// Rescanning each saved path is what removes the deleted file's row from the provider.
		for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
			media.scan(path);
		}
		// Three seconds of main-looper time let any delayed reload run before the count is
		// awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("[" + older.getPath() + "]", paths(list).toString());
	}

	@Test
	public void photoFromTheSystemCameraIsListed() throws IOException {
		Host.registerProviders();
		MediaStandInProvider media = (MediaStandInProvider) app().getContentResolver()
				.acquireContentProviderClient("media").getLocalContentProvider();
		// With camera_mode off, the camera button starts an activity for a result, which is
		// fetched below.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("enable_demomode", false)
				.putBoolean("camera_mode", false).commit();
		MainActivity pages = start(4, 5);
		GalleryFragment gallery = (GalleryFragment) page(pages, 1);
		// The first, empty load finishes before the photo exists, so the later count of one comes
		// from a reload after the result.
		waitFor(() -> !gallery.getLoaderManager().hasRunningLoaders());

		pages.findViewById(R.id.camera_button).performClick();
		// Holds the request the button started; receiveResult below uses it to deliver the answer
		// to the matching request.
		Intent capture = shadowOf(pages).getNextStartedActivityForResult().intent;
		// The system camera stores its photo and returns.
		File taken = photo(media, "photo2020-01-03 10.00.00.jpg");
		// The result carries an empty Intent, so the new photo can reach the list only through the
		// provider.
		shadowOf(pages).receiveResult(capture, Activity.RESULT_OK, new Intent());
		waitFor(() -> gallery.getListView().getAdapter().getCount() == 1);
		assertEquals("[" + taken.getPath() + "]", paths(gallery.getListView()).toString());
	}
}
