/*
 * Sets up one back camera with flash, opens the app on the torch and camera pages, and drives the
 * torch button. It checks the camera the fragment holds, its flash mode and the static on flag.
 * Time is advanced on the main looper to check the five-minute auto-off. Two tests check that
 * relighting after a screen rebuild, or after the magnifier, starts a fresh period instead of
 * keeping an older one.
 */
package com.raltevan.flashlight;

import static com.raltevan.tools.AppPages.page;
import static com.raltevan.tools.AppPages.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.raltevan.MainActivity;
import com.raltevan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The torch page: its button lights the back camera's flash and puts it out again.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {

	/**
	 * The torch page fragment; its camera field is read directly and is null whenever the torch is
	 * off.
	 */
	private FlashlightFragment fragment;
	private View button;
	private MainActivity main;

	@Before
	public void setUp() {
		// Camera id 0 faces back and the flash feature is declared, so the torch page has a camera
		// to open.
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// The flag is static, and a test may leave the torch lit.
		FlashlightFragment.flashOn = false;
		// the torch page, then the camera page with its magnifier
		main = start(3, 4);
		// Index 0 is the torch page of the two started; the cast fails if that order changes.
		fragment = (FlashlightFragment) page(main, 0);
		button = main.findViewById(R.id.flashButton);
	}

	@Test
	public void buttonTurnsTorchOnAndOff() {
		// With a second back camera the first one is taken, and only that one.
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(1, info);
		button.performClick();
		// Lighting the torch opens id 0, puts it in torch mode and starts a preview.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		// Kept in a local, since the field is cleared when the torch goes out.
		Camera camera = fragment.camera;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());

		button.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isReleased());
		assertNull(fragment.camera);
		assertFalse(FlashlightFragment.flashOn);
	}

	@Test
	public void torchGoesOutAfterFiveMinutes() {
		button.performClick();
		Camera camera = fragment.camera;
		// Four minutes is not enough; one more minute, five in all, turns the torch off and
		// releases the camera.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertFalse(shadowOf(camera).isReleased());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(FlashlightFragment.flashOn);
	}

	@Test
	public void torchLitAgainOnARecreatedScreenKeepsItsFiveMinutes() {
		button.performClick();
		// A turn of the screen builds the torch page anew.
		ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// The rebuilt page starts with the torch off.
		assertFalse(FlashlightFragment.flashOn);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		controller.get().findViewById(R.id.flashButton).performClick();
		// This is seven minutes after the first light but four after the second; the torch still
		// being lit means no timer from the old page turns it off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertTrue(FlashlightFragment.flashOn);
	}

	@Test
	public void magnifierFreesTheCameraAndEndsItsAutoOff() {
		button.performClick();
		Camera camera = fragment.camera;
		// Opening the magnifier is expected to release the torch's camera and clear the flag.
		main.findViewById(R.id.magnifier_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(fragment.camera);
		assertFalse(FlashlightFragment.flashOn);

		// Lit again, the torch stays on for its own five minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		button.performClick();
		// This is seven minutes after the first light, so the timer from that light must no longer
		// fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertTrue(FlashlightFragment.flashOn);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, fragment.camera.getParameters().getFlashMode());
	}
}
