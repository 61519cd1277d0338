package com.raltevan.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.calllog.Pages;
import com.raltevan.preferences.PreferencesAutoTrackInterActivity;

import com.raltevan.sos.SosTest;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationManagementServiceTest {

	private Application app;
	private ShadowLocationManager locations;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * A GPS fix stamped with the current time.
	 */
	private static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** Starts the app on the location page and lets it start the location service (45 s in). */
	private MainActivity startOnLocationPage() {
		Pages.providers();
		MainActivity main = Pages.start(0);
		// Idles 46 s, one second past the 45 s at which the page starts the location service.
		shadowOf(Looper.getMainLooper()).idleFor(46, TimeUnit.SECONDS);
		SosTest.sentSms(app);
		return main;
	}

	@Test
	public void sosSmsWithoutAnyLocationProviderSendsTheTextAlone() {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With every provider off no fix can arrive, yet the SOS text must still be sent on its
		// own.
		for (String provider : manager.getAllProviders())
			locations.setProviderEnabled(provider, false);

		app.startService(new Intent(app, LocationManagementService.class).putExtra("sos_sms", "555")
				.putExtra("message", "Help"));

		List<String> sent = SosTest.sentSms(app);
		assertEquals(1, sent.size());
		// Each sent message is recorded as "number: text".
		assertEquals("555: Help", sent.get(0));
	}

	@Test
	public void remoteRequestWithoutAPositionIsAnsweredAtTheNextFix() {
		app.startService(new Intent(app, LocationManagementService.class).putExtra("data", "666"));
		// With no fix yet, the answer waits for the first one.
		assertEquals(0, SosTest.sentSms(app).size());

		locations.simulateLocation(at(41.9, 12.5));
		// Runs the location callback posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		List<String> sent = SosTest.sentSms(app);
		assertEquals(1, sent.size());
		assertTrue(sent.get(0), sent.get(0).startsWith("666: ") && sent.get(0).contains("41.9")
				&& sent.get(0).contains("12.5"));
	}

	@Test
	public void locationPageShowsTheGpsPositionTheServiceReports() {
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(45.07, 7.68));
		MainActivity main = startOnLocationPage();

		String page = ((TextView) main.findViewById(R.id.location_demo_text)).getText().toString();
		main.finish();
		assertTrue(page, page.contains("45.07") && page.contains("7.68"));
	}

	@Test
	public void trackingAsksForUpdatesAtTheIntervalChosenInTheSettings() {
		PreferencesAutoTrackInterActivity settings = Robolectric.setupActivity(PreferencesAutoTrackInterActivity.class);
		settings.findViewById(R.id.radio_minutes5).performClick();
		settings.findViewById(R.id.auto_tracking_save).performClick();

		startOnLocationPage().finish();

		// Five minutes is 5 × 60 × 1000 = 300 000 ms on the first GPS request.
		assertEquals(5 * 60 * 1000L, locations.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
	}

	/** The host's geocoder, knowing one street. */
	@Implements(Geocoder.class)
	public static class OneStreetGeocoder {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.ITALY);
			address.setAddressLine(0, "Via Roma 1");
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = OneStreetGeocoder.class)
	public void placeNamesAreLearntAfterARestartWhileTheSettingIsOn() {
		// Stored before the start so the service starts with place names switched on.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("request_location_name", true).commit();
		MainActivity main = startOnLocationPage();

		locations.simulateLocation(at(45.07, 7.68));
		shadowOf(Looper.getMainLooper()).idle();

		String page = ((TextView) main.findViewById(R.id.location_demo_text)).getText().toString();
		main.finish();
		assertTrue(page, page.contains("Via Roma 1"));
	}
}
