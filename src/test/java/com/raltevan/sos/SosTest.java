/*
 * Exercises the emergency flow of MainActivity. A long press on the menu button opens SosActivity,
 * whose countdown ends by calling a stored number and starting the SMS sends; a short press sends
 * the emergency text at once, and a shake opens the screen. setUp places a last known GPS location
 * so the position can be found in a text as "45.07" and "7.68". startMain drains what start-up
 * launched so later lookups see only what the emergency path started; sentSms then runs the queued
 * services in order and collects what the shadow SmsManager recorded.
 */
package com.raltevan.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.calllog.Pages;
import com.raltevan.localization.LocationManagementService;
import com.raltevan.sms.SmsSenderService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SosTest {

	private Application app;
	private SharedPreferences prefs;
	private MainActivity main;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Pages.providers();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// A location timed now, so it counts as current and its coordinates go into the texts.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(45.07);
		here.setLongitude(7.68);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/**
	 * Runs the location and SMS services the app started, as Android would, and gives back the
	 * SMS sent, each as "number: text".
	 */
	public static List<String> sentSms(Application app) {
		List<String> sent = new ArrayList<String>();
		Intent intent;
		// Start ids count up across every service run here, starting at 1.
		int id = 1;
		// A service run here may queue further starts, such as location then sms; the loop goes on
		// until none is left.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String service = intent.getComponent().getClassName();
			if (service.equals(LocationManagementService.class.getName())) {
				Robolectric.buildService(LocationManagementService.class, intent).create().startCommand(0, id++);
			} else if (service.equals(SmsSenderService.class.getName())) {
				Robolectric.buildService(SmsSenderService.class, intent).create().startCommand(0, id++);
				ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
				// Single-part sends are checked first, then multipart ones, whose parts are joined
				// back into one text.
				if (sms.getLastSentTextMessageParams() != null) {
					sent.add(sms.getLastSentTextMessageParams().getDestinationAddress() + ": "
							+ sms.getLastSentTextMessageParams().getText());
					// Clearing keeps the next service's run from reporting this send again.
					sms.clearLastSentTextMessageParams();
				} else if (sms.getLastSentMultipartTextMessageParams() != null) {
					sent.add(sms.getLastSentMultipartTextMessageParams().getDestinationAddress() + ": "
							+ String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));
					sms.clearLastSentMultipartTextMessageParams();
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return sent;
	}

	@After
	public void tearDown() {
		if (main != null) {
			// Only finishes the activity; started services are not stopped here.
			main.finish();
		}
	}

	private MainActivity startMain() {
		main = Pages.start(0);
		// Empty loops drain the activities and services queued at start-up.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		while (shadowOf(app).getNextStartedService() != null) {
		}
		return main;
	}

	private SosActivity openSos(MainActivity main) {
		// A long press on the menu button is what opens the SOS screen.
		main.findViewById(R.id.menu_btn).performLongClick();
		Intent sos = shadowOf(app).getNextStartedActivity();
		assertEquals(SosActivity.class.getName(), sos.getComponent().getClassName());
		return Robolectric.buildActivity(SosActivity.class, sos).setup().get();
	}

	@Test
	public void longPressCountdownEndCallsFirstNumberAndSendsTheTextWithPosition() {
		prefs.edit().putString("sos_phone_number", "111").putString("sos_phone_number_2", "222")
				.putString("sms_sos_text", "Help me").commit();
		SosActivity sos = openSos(startMain());
		// The first slot shows the raw number, and the unset third slot shows the SosError text.
		assertEquals("111", ((TextView) sos.findViewById(R.id.SosFirstName)).getText().toString());
		assertEquals(app.getString(R.string.SosError), ((TextView) sos.findViewById(R.id.SosThirdName)).getText().toString());

		// 61 seconds of looper time take the countdown to its end, as the call below shows.
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);

		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:111", call.getDataString());
		assertTrue(sos.isFinishing());
		// The queued services run only now, so both texts are sent after the call starts.
		List<String> sent = sentSms(app);
		assertEquals(2, sent.size());
		// Each text starts with its number and the set text and carries the position: latitude in
		// the first, longitude in the second.
		assertTrue(sent.get(0), sent.get(0).startsWith("111: Help me") && sent.get(0).contains("45.07"));
		assertTrue(sent.get(1), sent.get(1).startsWith("222: Help me") && sent.get(1).contains("7.68"));
	}

	@Test
	public void withAProviderOnButNoFixTheTextGoesAloneAfterAMinute() {
		prefs.edit().putString("sos_phone_number", "111").putString("sms_sos_text", "Help me").commit();
		// With no last known location the position cannot be had at once.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		openSos(startMain());

		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
		// Nothing is sent in the first minute while waiting for a location.
		assertEquals(0, sentSms(app).size());
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);

		// After a second minute the text goes without a position; List.toString gives "[111: Help
		// me]".
		assertEquals("[111: Help me]", sentSms(app).toString());
	}

	@Test
	public void countdownEndCallsTheOnlyNumberSetWithTheDefaultText() {
		// Only the second number is set and the position text is off, so the default text goes
		// alone.
		prefs.edit().putString("sos_phone_number_2", "222").putBoolean("sos_send_position_sms", false).commit();
		openSos(startMain());

		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);

		assertEquals("tel:222", shadowOf(app).getNextStartedActivity().getDataString());
		List<String> sent = sentSms(app);
		assertEquals(1, sent.size());
		// With no sms_sos_text stored the default string is used.
		assertEquals("222: " + app.getString(R.string.emergency_message_default), sent.get(0));
	}

	@Test
	public void eachSosSmsSentIsRecordedWithItsOwnNumber() throws Exception {
		prefs.edit().putString("sos_phone_number", "111").putString("sos_phone_number_2", "222")
				.putString("sms_sos_text", "Help me").putBoolean("sos_send_position_sms", false).commit();
		openSos(startMain());
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);

		// Android runs one service for both starts; then the radio reports each send as done.
		SmsSenderService service = Robolectric.setupService(SmsSenderService.class);
		List<PendingIntent> results = new ArrayList<PendingIntent>();
		Intent intent;
		for (int id = 1; (intent = shadowOf(app).getNextStartedService()) != null; id++) {
			if (intent.getComponent().getClassName().equals(SmsSenderService.class.getName())) {
				service.onStartCommand(intent, 0, id);
				// Each sent intent is kept right after its start, since the last params are
				// replaced by the next send.
				results.add(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent());
			}
		}
		for (PendingIntent result : results) {
			// Both reports come after both sends, so each must carry its own number to be recorded
			// right.
			result.send(app, Activity.RESULT_OK, new Intent());
		}
		shadowOf(Looper.getMainLooper()).idle();

		// Sorted by address so the order of the logged string is fixed.
		Cursor box = app.getContentResolver().query(Uri.parse("content://sms/sent"), new String[] {"address", "body"}, null, null, "address");
		String logged = "";
		while (box.moveToNext()) {
			logged += box.getString(0) + ": " + box.getString(1) + "; ";
		}
		box.close();
		assertEquals("111: Help me; 222: Help me; ", logged);
	}

	@Test
	public void tapOnAContactCallsItAtOnce() {
		prefs.edit().putString("sos_phone_number", "111").putString("sos_phone_number_3", "333").commit();
		SosActivity sos = openSos(startMain());

		// Tapping the third contact's photo calls 333 at once.
		sos.findViewById(R.id.SosThirdPhotoButton).performClick();

		assertEquals("tel:333", shadowOf(app).getNextStartedActivity().getDataString());
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			// After the countdown time passes, no further call is started.
			assertNotEquals(Intent.ACTION_CALL, next.getAction());
		}
	}

	@Test
	public void shortPressSendsTheEmergencyText() {
		prefs.edit().putString("sos_phone_number", "111").commit();
		MainActivity main = startMain();

		// A short click sends the emergency text straight away, with the position, and opens no
		// screen.
		main.findViewById(R.id.menu_btn).performClick();

		List<String> sent = sentSms(app);
		assertEquals(1, sent.size());
		assertTrue(sent.get(0), sent.get(0).startsWith("111: " + app.getString(R.string.emergency_message_default)));
		assertTrue(sent.get(0), sent.get(0).contains("45.07"));
	}

	@Test
	public void shakeOpensTheSosScreen() {
		// The accelerometer feature and a sensor must both exist for the app to register its shake
		// listener when it starts.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
		startMain();

		// Three strong readings of alternating sign on all axes, with no shake preferences stored.
		for (float v : new float[] {20, -20, 20}) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] {v, v, v}).build());
		}

		Intent sos = shadowOf(app).getNextStartedActivity();
		assertEquals(SosActivity.class.getName(), sos.getComponent().getClassName());
	}
}
