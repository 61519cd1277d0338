package com.b.a.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.preference.PreferenceManager;

/**
 * Detects shakes from sensor events and notifies the registered listener once
 * enough strong movements follow each other quickly.
 * 
 * Each value passed in to onSensorChanged is retrieved as the value from
 * particular index of the values array in the SensorEvent object.
 * 
 */
public class ShakeDetector implements SensorEventListener {
	/**
	 * Application Context
	 */
	private Context context;

	/**
	 * The listener notified when a shake is detected.
	 */
	private ShakeListener listener;

	/**
	 * The minimum change of the summed values that counts as a shake movement.
	 */
	private int threshold;

	/**
	 * The minimum number of shake changes within 400ms.
	 */
	private int directionThreshold;

	/**
	 * Time of the first shake.
	 */
	private long firstShakeTime = 0;

	/**
	 * Time of the last shake.
	 */
	private long lastShakeTime;

	/**
	 * The amount of shakes detected.
	 */
	private int shakeCount = 0;

	/**
	 * Last X value.
	 */
	private float lastX = 0;

	/**
	 * Last Y value.
	 */
	private float lastY = 0;

	/**
	 * Last Z value.
	 */
	private float lastZ = 0;
	/**
	 * Default constructor.
	 * 
	 * @param context
	 *            Application Context
	 */
	public ShakeDetector(Context context) {
		this.context = context;
	}

	/**
	 * Sets the shake listener.
	 * 
	 * @param listener
	 */
	public void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	/**
	 * Sensor accuracy events.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Sensor data changed event.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// Sums the three axes and compares the sum with the previous one. After a reset the
		// previous values are 0, so a first reading of 20+25+15=60 counts as a change of 60, which
		// is above the default 50.
		float shake = Math.abs(x + y + z - lastX - lastY - lastZ);

		// The preferences are read again on every event, so changes apply from the next reading.
		// The defaults are 50 and 3.
		threshold = PreferenceManager.getDefaultSharedPreferences(context).getInt(
				"sos_shake_forcelevel",50);

		directionThreshold = PreferenceManager.getDefaultSharedPreferences(context).getInt(
				"sos_shake_directionlevel",3);

		if (shake > threshold) { //is above the change threshold - must be a shake with movement.
			long now = System.currentTimeMillis();

			// A first time of 0 means no burst is running. Setting both times to now lets the
			// 200ms test below pass for this first movement.
			if (firstShakeTime == 0) {
				firstShakeTime = now;
				lastShakeTime = now;
			}

			// A gap of 200ms or more drops the burst. The movement that ended it is not counted.
			if (now - lastShakeTime < 200) { //shakes 200ms apart
				lastShakeTime = now;
				shakeCount++;

				// The last values only move forward on counted movements.
				lastX = x;
				lastY = y;
				lastZ = z;

				if (shakeCount >= directionThreshold) {
					// With the default of 3, the movements must fall within 400ms of the first. If
					// the count is reached too late, nothing fires until a gap resets the burst.
					if (now - firstShakeTime < 400) { //directionThreshold shakes within 400ms.
						listener.onShake();
						// Resetting after notifying means the next shake has to build a full new
						// burst.
						resetShake();
					}
				}
			} else {
				resetShake();
			}

		}
	}

	private void resetShake() {
		firstShakeTime = 0;
		shakeCount = 0;
		lastShakeTime = 0;
		lastX = 0;
		lastY = 0;
		lastZ = 0;
	}
}
