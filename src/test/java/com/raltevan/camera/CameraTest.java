/*
 * Follows the camera page's two paths, the system camera and the app's own CameraActivity, plus
 * the magnifier's ZoomCameraActivity, on Robolectric's camera and MediaStore shadows. The helpers
 * supply what a device would: back-facing cameras, a preview surface put into the activity's
 * previewHolder field, and a local receiver that records the release broadcasts the page sends to
 * free the torch. Photos are checked through the MediaStore image rows and, on the gallery side,
 * through the gallery page's list adapter.
 */
package com.raltevan.camera;

import static com.raltevan.tools.AppPages.app;
import static com.raltevan.tools.AppPages.page;
import static com.raltevan.tools.AppPages.start;
import static com.raltevan.tools.AppPages.started;
import static com.raltevan.calllog.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListAdapter;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.gallery.GalleryFragment;
import com.raltevan.gallery.PhotoItem;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The camera page opens the simplified camera, whose photo ends up in the gallery page's list.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	/**
	 * Returns the DATA path of each MediaStore image row, in the order the query gives them.
	 */
	private static List<String> mediaRows() {
		List<String> rows = new ArrayList<>();
		Cursor c = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		while (c.moveToNext()) {
			rows.add(c.getString(0));
		}
		c.close();
		return rows;
	}

	/** The release requests that reach the torch page. */
	private static List<String> released() {
		final List<String> released = new ArrayList<>();
		// The receiver must be registered before the page is used; the returned list grows as
		// release broadcasts arrive.
		LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				released.add(intent.getAction());
			}
		}, new IntentFilter("com.raltevan.camera.release_camera"));
		return released;
	}

	/** The host's part: the preview surface comes into being. */
	/** The device's cameras: this many, all facing back. */
	private static void backCameras(int count) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// One CameraInfo facing back is registered under every id from 0 to count-1.
		for (int id = 0; id < count; id++) ShadowCamera.addCameraInfo(id, info);
	}

	private static void showSurface(Activity activity) {
		SurfaceView view = activity.findViewById(R.id.camera_preview);
		// A real Surface is wrapped in a fake holder, so code that asks the holder for its surface
		// gets one.
		final Surface surface = new Surface(new SurfaceTexture(0));
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return surface;
			}
		};
		// The activity's previewHolder field is set to this holder. Every callback registered on
		// the view's own holder is then told that the surface was created and is 640×480.
		ReflectionHelpers.setField(activity, "previewHolder", holder);
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGB_565, 640, 480);
		}
	}

	@Test
	public void cameraPageFreesTheTorchAndOpensSystemCameraWhenSimpleOneIsOff() {
		// With camera_mode false, the camera button goes to the system camera rather than
		// CameraActivity.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("camera_mode", false).commit();
		List<String> released = released();

		MainActivity pages = start(4);
		pages.findViewById(R.id.camera_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, released.size());
		ShadowActivity.IntentForResult started = shadowOf(pages).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		// Only the low 16 bits are compared, because the support library keeps a fragment's index
		// in the upper bits.
		assertEquals(22, started.requestCode & 0xffff);
	}

	@Test
	public void pictureTakenFromCameraPageLandsInGalleryList() {
		Host.registerProviders();
		backCameras(2);
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();

		// The camera page, with the gallery page next to it.
		MainActivity pages = start(4, 5);
		// Page 1 of the pager is the gallery, the second code given to start.
		ListAdapter photos = ((GalleryFragment) page(pages, 1)).getListView().getAdapter();
		// Demo mode: today's own photos, then the four bundled pictures.
		waitFor(() -> photos.getCount() == 4);

		pages.findViewById(R.id.camera_button).performClick();
		Intent started = started(pages, CameraActivity.class.getName());

		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
		// The first back camera is the one held.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		showSurface(camera);
		camera.findViewById(R.id.capture_button).performClick();
		waitFor(() -> mediaRows().size() == 1);
		String photo = mediaRows().get(0);
		// The name is "photo" followed by date and time digits, in DCIM, ending in .jpg.
		assertTrue(photo, photo.matches(".*/DCIM/photo\\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d\\.jpg"));

		camera.findViewById(R.id.gallery_button).performClick();
		assertTrue(camera.isFinishing());
		// Finishing the camera takes the gallery list from 4 to 5 rows: the new photo first, then
		// the first bundled picture.
		waitFor(() -> photos.getCount() == 5);
		assertEquals(photo, ((PhotoItem) photos.getItem(0)).getPath());
		assertTrue(((PhotoItem) photos.getItem(1)).getPath().endsWith("/raltevan01.jpg"));
	}

	@Test
	public void twoShotsInOneSecondKeepBothPhotos() {
		Host.registerProviders();
		backCameras(1);
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();

		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		showSurface(camera);
		camera.findViewById(R.id.capture_button).performClick();
		// On a device the preview runs again once the picture is in.
		camera.previewing = true;
		camera.findViewById(R.id.capture_button).performClick();
		// Both shots fall within one second. Two files and two distinct MediaStore paths show that
		// the second name did not overwrite the first.
		waitFor(() -> dcim.list().length == 2 && mediaRows().size() == 2);
		assertEquals(2, dcim.list().length);
		assertEquals(2, new HashSet<>(mediaRows()).size());
	}

	@Test
	public void magnifierFromCameraPageFreesTheTorchAndShowsTheLitPreview() {
		List<String> released = released();
		backCameras(2);
		// The flash feature is reported present, so the magnifier can turn the torch on.
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);

		MainActivity pages = start(4);
		pages.findViewById(R.id.magnifier_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, released.size());
		Intent started = started(pages, ZoomCameraActivity.class.getName());
		ZoomCameraActivity zoom = Robolectric.buildActivity(ZoomCameraActivity.class, started).setup().get();
		// The first back camera is the one held.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		showSurface(zoom);
		// Once the surface exists the preview is running, and the camera's flash mode is TORCH.
		assertTrue(zoom.previewing);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, zoom.camera.getParameters().getFlashMode());
		zoom.findViewById(R.id.gallery_button).performClick();
		assertTrue(zoom.isFinishing());
	}
}
