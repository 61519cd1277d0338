package com.raltevan.localization;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.raltevan.R;
import com.raltevan.sms.SmsSenderService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Location service. Extras:
 * "enable_location_service" starts (true) or stops (false) the tracking that feeds the location
 * page through FONTRILLOMAIN events;
 * "sos_sms" (with "message") and "data" send the position by SMS to that number;
 * "request_location_name" turns the naming of the places it gets on or off; the setting of that
 * name gives its state at the start.
 */
public class LocationManagementService extends Service implements LocationListener {
	
	private static final String logTag = "LocationManagementService";
	
	private LocationManager locationManager = null;
	/**
	 * tracking: the user asked for updates to the page. waitingForFix: updates are requested and
	 * not yet removed, for tracking or for a waiting SMS.
	 */
	private boolean tracking = false;
	private boolean requestLocationName = false;
	private boolean waitingForFix = false;
	
	// number and text of each SMS that waits for a fix
	private final ArrayList<String[]> pendingSms = new ArrayList<String[]>();
	private final Handler handler = new Handler();
	/**
	 * One instance, so removeCallbacks in onLocationChanged cancels exactly the posted deadline.
	 */
	private final NoFixRunnable noFix = new NoFixRunnable(this);
	
	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The setting sets the start state; a "request_location_name" extra can change it later.
		requestLocationName = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("request_location_name", false);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart delivers null; START_NOT_STICKY keeps the service from being restarted that
		// way.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		if (intent.hasExtra("request_location_name")) {
			requestLocationName = intent.getBooleanExtra("request_location_name", false);
			Log.d(logTag, "Location name learning = " + requestLocationName);
		}
		if (intent.hasExtra("enable_location_service")) {
			if (intent.getBooleanExtra("enable_location_service", false)) {
				startTracking();
			} else {
				// Only the flag is cleared; updates stay until stopIfIdle finds no SMS waiting
				// either.
				tracking = false;
			}
		}
		if (intent.getStringExtra("sos_sms") != null) {
			sendPosition(intent.getStringExtra("sos_sms"), intent.getStringExtra("message"));
		}
		if (intent.getStringExtra("data") != null) {
			sendPosition(intent.getStringExtra("data"), null);
		}
		// Every command ends here, so a command with nothing left to do stops the service at once.
		stopIfIdle();
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void startTracking() {
		// A second start would post the GPS status and last fix to the page again.
		if (tracking) {
			return;
		}
		tracking = true;
		Log.d(logTag, "Tracking started");
		requestUpdates();
		reportGpsStatus();
		Location location = getLastLocation();
		if (location != null) {
			report("location_manager_curr_GPS", formatPosition(location));
		}
	}
	
	private void requestUpdates() {
		// Updates are requested once until stopIfIdle removes them.
		if (waitingForFix) {
			return;
		}
		// the interval setting is in seconds, 15 minutes as the settings screen shows by default
		long interval = PreferenceManager.getDefaultSharedPreferences(this).getInt("auto_tracking_update_interval", 15*60) * 1000L;
		for (String provider : locationManager.getProviders(true)) {
			// Each enabled provider except passive, with at least 50 m between updates.
			if (!provider.equals(LocationManager.PASSIVE_PROVIDER)) {
				locationManager.requestLocationUpdates(provider, interval, 50, this);
				// Stays false when no provider other than passive is enabled; sendPosition then
				// does not wait.
				waitingForFix = true;
			}
		}
	}
	
	private void stopIfIdle() {
		if (!tracking && pendingSms.isEmpty()) {
			locationManager.removeUpdates(this);
			waitingForFix = false;
			stopSelf();
		}
	}
	
	/**
	 * The newest last known fix of the providers, or null.
	 */
	private Location getLastLocation() {
		Location best = null;
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			// The newest fix across all enabled providers, passive included, by fix time.
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}
	
	/**
	 * Sends the position to the number now, or when the next fix comes.
	 */
	private void sendPosition(String destination, String message) {
		Location location = getLastLocation();
		if (location != null) {
			sendSms(destination, message, location);
		} else {
			requestUpdates();
			// May already be true from tracking; the SMS then waits for the next tracking fix.
			if (waitingForFix) {
				Log.d(logTag, "No position yet, waiting for a fix");
				// The timer starts only for the first waiting SMS; later ones share its deadline.
				if (pendingSms.isEmpty()) {
					// without a fix within a minute, the SMS go without a position
					handler.postDelayed(noFix, 60000);
				}
				pendingSms.add(new String[] {destination, message});
			} else if (message != null && message.length() > 0) {
				// no provider can give a fix: the text goes without a position
				startSmsSender(destination, message);
			}
		}
	}
	
	/**
	 * No fix came in time: each text goes without a position, a remote request is dropped.
	 */
	void sendPendingWithoutPosition() {
		for (String[] sms : pendingSms) {
			// Entries without text, such as "data" requests, are dropped rather than sent empty.
			if (sms[1] != null && sms[1].length() > 0) {
				startSmsSender(sms[0], sms[1]);
			}
		}
		// Cleared before stopIfIdle, which stops only when the list is empty.
		pendingSms.clear();
		stopIfIdle();
	}
	
	private void sendSms(String destination, String message, Location location) {
		String text = formatPosition(location);
		if (message != null && message.length() > 0) {
			// For example message "Help" gives "Help " followed by the formatted position.
			text = message + " " + text;
		}
		Log.d(logTag, "Sending position to " + destination);
		startSmsSender(destination, text);
	}
	
	private void startSmsSender(String destination, String text) {
		Intent intent = new Intent(this, SmsSenderService.class);
		intent.putExtra("phoneNumber", destination);
		intent.putExtra("message", text);
		startService(intent);
	}
	
	private String formatPosition(Location location) {
		return getString(R.string.location_position, String.valueOf(location.getLatitude()),
				String.valueOf(location.getLongitude()));
	}
	
	/**
	 * Tells the location page what the service sees.
	 */
	private void report(String event, String msg) {
		Intent intent = new Intent("FONTRILLOMAIN");
		intent.putExtra("event", event);
		intent.putExtra("msg", msg);
		sendBroadcast(intent);
	}
	
	private void reportGpsStatus() {
		boolean gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		report("location_manager_GPS_status", getString(gpsOn ? R.string.location_gps_on : R.string.location_gps_off));
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Every waiting SMS gets this fix, whether or not tracking is on.
		for (String[] sms : pendingSms) {
			sendSms(sms[0], sms[1], location);
		}
		pendingSms.clear();
		handler.removeCallbacks(noFix);
		if (tracking) {
			report("location_manager_curr_GPS", formatPosition(location));
			if (requestLocationName && Geocoder.isPresent()) {
				try {
					// Only the first match is asked for and only its first address line is
					// reported.
					List<Address> found = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (found != null && !found.isEmpty()) {
						report("location_manager_added_name", found.get(0).getAddressLine(0));
					}
				} catch (IOException e) {
					Log.e(logTag, "No name for this place: " + e.getMessage());
				}
			}
		}
		// A fix that arrives while not tracking stops the service once its SMS have gone.
		stopIfIdle();
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		// Any provider change reports the GPS provider's state, not that of the changed provider.
		if (tracking) {
			reportGpsStatus();
		}
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		if (tracking) {
			reportGpsStatus();
		}
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
