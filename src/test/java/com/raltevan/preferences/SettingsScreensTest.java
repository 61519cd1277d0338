/*
 * Drives each settings screen alone under Robolectric and checks that the choice made on it lands
 * in the default SharedPreferences under the key the rest of the app reads. Each test sets up one
 * activity, clicks views by id, then reads the preferences back; some reopen the screen to show
 * the stored value is read as well as written. The background tests first write a real PNG with
 * picture(), and the page-order tests feed touch streams to the list through gesture() and
 * fling(), which need the list laid out so row tops are known.
 */
package com.raltevan.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.raltevan.FakeHome;
import com.raltevan.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screens that the settings page opens, each driven on its own: a value changed on
 * the screen is stored under the key that its readers use.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Runs before every test, so the providers are registered before any screen is set up.
		host.Host.registerProviders();
		// The same preferences the screens write to; every assert below reads back through this
		// object.
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void shakeSensitivityIsSavedForTheShakeDetector() {
		PreferencesSOSShakeActivity activity = Robolectric.setupActivity(PreferencesSOSShakeActivity.class);
		SeekBar force = (SeekBar) activity.findViewById(R.id.forceSeekBar);
		SeekBar direction = (SeekBar) activity.findViewById(R.id.directionSeekBar);
		// These are the values shown when nothing is stored yet.
		assertEquals(50, force.getProgress());
		assertEquals(3, direction.getProgress());

		force.setProgress(80);
		direction.setProgress(6);
		// Saving stores both bars at once and finishes the screen, as the asserts below check.
		activity.findViewById(R.id.savebutton).performClick();

		assertEquals(80, prefs.getInt("sos_shake_forcelevel", 0));
		assertEquals(6, prefs.getInt("sos_shake_directionlevel", 0));
		assertTrue(activity.isFinishing());
		// A new instance shows 80, so the screen reads the key it wrote rather than only keeping
		// the value in memory.
		PreferencesSOSShakeActivity again = Robolectric.setupActivity(PreferencesSOSShakeActivity.class);
		assertEquals(80, ((SeekBar) again.findViewById(R.id.forceSeekBar)).getProgress());
	}

	@Test
	public void trackingIntervalIsSavedInSecondsAndCancelKeepsIt() {
		PreferencesAutoTrackInterActivity activity = Robolectric.setupActivity(PreferencesAutoTrackInterActivity.class);
		// With no stored interval, the 15-minute choice starts checked.
		assertTrue(((RadioButton) activity.findViewById(R.id.radio_minutes15)).isChecked());

		activity.findViewById(R.id.radio_hours1).performClick();
		activity.findViewById(R.id.auto_tracking_save).performClick();
		// One hour is stored in seconds: 60 * 60 = 3600.
		assertEquals(3600, prefs.getInt("auto_tracking_update_interval", 0));

		activity = Robolectric.setupActivity(PreferencesAutoTrackInterActivity.class);
		activity.findViewById(R.id.radio_minutes5).performClick();
		// Cancel drops the 5-minute pick and still finishes; the stored 3600 is untouched.
		activity.findViewById(R.id.auto_tracking_cancel).performClick();
		assertEquals(3600, prefs.getInt("auto_tracking_update_interval", 0));
		assertTrue(activity.isFinishing());
	}

	/** A 400x300 PNG in the app's files folder. */
	private static File picture(String name) throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(picture);
		// PNG is lossless, so the quality of 100 has no effect; the 400x300 size only needs to be
		// decodable.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		// Closing flushes the bytes, so the file is complete before any screen decodes it.
		out.close();
		return picture;
	}

	@Test
	public void backgroundPictureChosenFromGalleryThenRemoved() throws Exception {
		File picture = picture("beach.png");
		// The scan broadcast is handled only once the main looper idles on the next line, before
		// the screen opens.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(picture)));
		shadowOf(Looper.getMainLooper()).idle();

		PreferencesBackgroundActivity activity = Robolectric.setupActivity(PreferencesBackgroundActivity.class);
		// The button with id reset_button starts the gallery pick, as the intent checks below
		// show.
		activity.findViewById(R.id.reset_button).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		// Row id 1 in the images table; the result is handed back as if the gallery returned it.
		Uri chosen = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
		// A drawable in the preview means the chosen picture was decoded.
		assertNotNull(((ImageView) activity.findViewById(R.id.background_preview)).getDrawable());

		// On this screen take_photo_button confirms: it writes a copy to backgroundFile, stores
		// that file's absolute path and finishes.
		activity.findViewById(R.id.take_photo_button).performClick();
		String saved = prefs.getString("background_image", "");
		assertEquals(activity.backgroundFile.getAbsolutePath(), saved);
		// The file must exist, so a copy was written, not only a path stored.
		assertTrue(new File(saved).exists());
		assertTrue(activity.isFinishing());

		// The next visit shows the kept picture; "no picture" forgets it.
		activity = Robolectric.setupActivity(PreferencesBackgroundActivity.class);
		assertNotNull(((ImageView) activity.findViewById(R.id.background_preview)).getDrawable());
		activity.findViewById(R.id.remove_button).performClick();
		// The default here is null, so getting "" shows removal stores an empty string rather than
		// dropping the key.
		assertEquals("", prefs.getString("background_image", null));
		assertFalse(new File(saved).exists());
		// Removal also deletes the copied file and clears the preview.
		assertNull(((ImageView) activity.findViewById(R.id.background_preview)).getDrawable());
	}

	@Test
	public void aPickTheMediaStoreDoesNotKnowKeepsTheScreenAndAFilePickShows() throws Exception {
		File picture = picture("lake.png");
		PreferencesBackgroundActivity activity = Robolectric.setupActivity(PreferencesBackgroundActivity.class);
		activity.findViewById(R.id.reset_button).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;

		// no row for this picture yet: the screen stays
		Uri unknown = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		// The row for id 7 is not known, and the screen stays open instead of finishing.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(unknown));
		assertFalse(activity.isFinishing());

		// A file Uri is decoded straight from the file and fills the preview.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertNotNull(((ImageView) activity.findViewById(R.id.background_preview)).getDrawable());
		activity.findViewById(R.id.take_photo_button).performClick();
		assertEquals(activity.backgroundFile.getAbsolutePath(), prefs.getString("background_image", ""));
	}

	@Test
	public void cameraButtonAsksTheCameraAndCancelKeepsTheBackground() {
		// A path stored beforehand, so the cancel below can be shown to leave it as it was.
		prefs.edit().putString("background_image", "/kept.png").commit();
		PreferencesBackgroundActivity activity = Robolectric.setupActivity(PreferencesBackgroundActivity.class);
		// default_button asks for a camera capture.
		activity.findViewById(R.id.default_button).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		// choose_image_button here cancels: the screen finishes and the stored path stays
		// "/kept.png".
		activity.findViewById(R.id.choose_image_button).performClick();
		assertTrue(activity.isFinishing());
		assertEquals("/kept.png", prefs.getString("background_image", ""));
	}

	@Test
	public void pageOrderChosenIsSavedAsViewOrder() {
		// visible() attaches and lays out the list, so getChildAt and getTop give the real row
		// positions the touches use.
		PreferencesPageSelectionActivity activity = Robolectric.buildActivity(PreferencesPageSelectionActivity.class).setup().visible().get();
		ListView list = activity.getListView();
		shadowOf(Looper.getMainLooper()).idle();
		// The type of the second row, looked for again after the drag.
		int dragged = activity.adapter.getItem(1).getType();

		// Unchecking a page moves it to the end, unselected.
		int unchecked = activity.adapter.getItem(2).getType();
		// The click goes to the check box inside the third visible row.
		list.getChildAt(2).findViewById(R.id.check_box).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Dragging the second row by its grabber onto the fourth places it there.
		gesture(list, new float[] {5, list.getChildAt(1).getTop() + 5}, new float[] {5, list.getChildAt(3).getTop() + 10});
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.page_selection_done_button).performClick();
		// Done reports RESULT_OK to the caller besides saving.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// As these indexes read it, the stored string is one leading field followed by three
		// fields per page, the selected flag first and the type last.
		String[] fields = prefs.getString("view order", "").split(",");
		assertEquals("2", fields[0]);
		// 3 * 3 + 3 = 12 is the last field of the fourth page, so the dragged page now sits
		// fourth.
		assertEquals(String.valueOf(dragged), fields[3 * 3 + 3]);
		// The unchecked page is last, with its flag stored as false.
		assertEquals("false", fields[fields.length - 3]);
		assertEquals(String.valueOf(unchecked), fields[fields.length - 1]);
	}

	@Test
	public void flingRemovesAPageButNeverTheSettingsPage() {
		PreferencesPageSelectionActivity activity = Robolectric.buildActivity(PreferencesPageSelectionActivity.class).setup().visible().get();
		ListView list = activity.getListView();
		shadowOf(Looper.getMainLooper()).idle();
		int count = activity.adapter.getCount();
		int settings = -1;
		for (int i = 0; i < count; i++) {
			// Finds the row whose type is 1, the settings page, so the fling can be aimed at it.
			if (activity.adapter.getItem(i).getType() == 1) settings = i;
		}
		fling(list, settings);
		shadowOf(Looper.getMainLooper()).idle();
		// The count is unchanged: the settings page cannot be flung away.
		assertEquals(count, activity.adapter.getCount());

		// The first row that is not the settings page.
		int other = settings == 0 ? 1 : 0;
		int removed = activity.adapter.getItem(other).getType();
		fling(list, other);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count - 1, activity.adapter.getCount());
		for (int i = 0; i < count - 1; i++) {
			// No remaining row has the flung page's type.
			assertFalse(activity.adapter.getItem(i).getType() == removed);
		}
	}

	@Test
	public void removeDefaultLauncherClearsTheHomeChoice() {
		// Enables the FakeHome component, so there is a home choice for the screen to clear.
		RuntimeEnvironment.getApplication().getPackageManager().setComponentEnabledSetting(
				new ComponentName(RuntimeEnvironment.getApplication(), FakeHome.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		PreferencesRemoveDefaultLauncherActivity activity = Robolectric.setupActivity(PreferencesRemoveDefaultLauncherActivity.class);
		// The screen opens a confirmation dialog on start; its positive button does the reset.
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// DEFAULT means the explicit enabled state was cleared.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, RuntimeEnvironment.getApplication().getPackageManager()
				.getComponentEnabledSetting(new ComponentName(RuntimeEnvironment.getApplication(), FakeHome.class)));
		assertTrue(activity.isFinishing());
	}

	/** A finger pressed on a row's grabber, then swiped fast to the right edge. */
	private static void fling(ListView list, int row) {
		// Five pixels below the row's top, and x = 5 at the left edge, where the grabber is
		// pressed.
		float y = list.getChildAt(row).getTop() + 5;
		// Down at the left, a move at mid-width, then a move near the right edge; the whole width
		// is crossed in 60 ms from press to lift.
		gesture(list, new float[] {5, y}, new float[] {list.getWidth() / 2f, y}, new float[] {list.getWidth() - 5, y});
	}

	/** A finger pressed at the first point, moved through the others 20 ms apart, then lifted. */
	private static void gesture(ListView list, float[]... points) {
		// One downTime shared by every event ties them into a single gesture.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
		for (int i = 1; i < points.length; i++) {
			// The i-th move comes 20 ms after the previous one; with three points the moves fall
			// at t + 20 and t + 40.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
		}
		float[] last = points[points.length - 1];
		// The lift comes 20 ms after the last move, at the same spot, so it adds no movement.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * points.length, MotionEvent.ACTION_UP, last[0], last[1], 0));
	}
}
