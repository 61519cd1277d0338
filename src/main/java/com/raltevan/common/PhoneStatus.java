package com.raltevan.common;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.raltevan.R;

/**
 * Singleton holding some phone status.
 * 
 */
public class PhoneStatus {

	/**
	 * Created lazily under the class lock; the fields are read and written without locking.
	 */
	static PhoneStatus instance = null;

	private String simMessage = "";
	private String signalMessage = "";
	private String powerMessage = "";
	private String volumeMessage = "";
	private String extraMessage = ""; // Extra messages
	private String airplaneMessage = "";

	private PhoneStatus() {

	}

	public static PhoneStatus getInstance() 
	{
		synchronized (PhoneStatus.class) 
		{
			if (instance == null)
			{
				instance = new PhoneStatus();
			}
		}

		return instance;
	}	

	/**
	 * Check the SIM card state.
	 * 
	 * @return False if the SIM is PIN or PUK protected, or its state is unknown while airplane mode is off; true otherwise.
	 */
	public boolean checkSimState(Context context) {
		boolean ready = false;

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int state = telephonyManager.getSimState();
		switch (state) {
		case TelephonyManager.SIM_STATE_UNKNOWN:
			// airplaneMessage is only refreshed by checkAirplaneMode, so call that first or this
			// branch uses a stale value.
			if(airplaneMessage.length() == 0)
			{
				// Message for an unknown SIM state outside airplane mode
				simMessage = context.getResources().getString(2131362177);
				ready = false;
			}
			else
			{
				simMessage = "";
				ready = true;
			}
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
			simMessage = context.getResources().getString(R.string.sim_absent);
			// An absent or network-locked SIM still counts as ready; only PIN, PUK and unknown
			// outside airplane mode block.
			ready = true;
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			simMessage = context.getResources().getString(
					R.string.sim_pin_required);
			ready = false;
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			simMessage = context.getResources().getString(
					R.string.sim_puk_required);
			ready = false;
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			simMessage = context.getResources().getString(
					R.string.sim_network_locked);
			ready = true;
			break;
		case TelephonyManager.SIM_STATE_READY:
		// Any state not listed, including newer platform states, is treated as ready with no
		// message.
		default:
			simMessage = ""; // All good, no error message
			ready = true;
			break;
		}

		return ready;
	}

	/**
	 * Check radio status reported by context.
	 * 
	 * @param context
	 */
	public String checkAirplaneMode(Context context) {
		// Reads the global setting with 0 as the default, so a missing value means airplane mode
		// is off.
		boolean isEnabled = Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;

		if (isEnabled == true) {
			airplaneMessage = context.getResources().getString(
					R.string.airplane_mode_on);
		} 
		else 
		{
			airplaneMessage = "";
		}

		return airplaneMessage;
	}

	/**
	 * Returns SIM error or empty string
	 * 
	 * @return SIM error or empty string
	 */
	public String getSimMessage(Context context) {
		// Refreshes simMessage on every call and discards the ready flag.
		checkSimState(context);

		return simMessage;
	}

	/**
	 * Update signal message
	 * 
	 * @param signalStrength Android provided signal strength parameter
	 * 
	 * @param percentage Readable signal strength percentage
	 * 
	 * @param isInService True if Phone has network accessibility
	 * 
	 * @param warnUserIfWeak User wants to be warned about weak signal
	 */
	public void updateSignalMessage(Context context, int signalStrength, int percentage,
			boolean isInService, boolean warnUserIfWeak) {
		// Check if in service
		if (isInService) 
		{
			// Android reports these signal levels: 
			// 0: SIGNAL_STRENGTH_NONE_OR_UNKNOWN
			// 1: SIGNAL_STRENGTH_POOR
			// 2: SIGNAL_STRENGTH_MODERATE
			// 3: SIGNAL_STRENGTH_GOOD 
			// 4: SIGNAL_STRENGTH_GREAT

			if (signalStrength != 0) {
				StringBuilder signal = new StringBuilder();
				signal.append(context.getResources().getString(R.string.in_service));
				signal.append(", ");
				signal.append(context.getResources().getString(R.string.radio_strength));
				signal.append(": ");
				signal.append(percentage);
				signal.append("%");

				signalMessage = signal.toString();
			} 
			else 
			{
				StringBuilder msg = new StringBuilder();
				msg.append(context.getResources().getString(R.string.no_service));
				msg.append(": ");
				msg.append(context.getResources().getString(R.string.radio_off));
				
				signalMessage = msg.toString();
			}
		} 
		else 
		{
			// Without a warning preference every out-of-service update warns; with it, percentages
			// of 9 or more stay silent, for example 8 warns and 9 does not.
			boolean warn = ((warnUserIfWeak == true) && (percentage >= 9)) ? false	: true;

			if (warn) 
			{
				StringBuilder msg = new StringBuilder();
				msg.append(context.getResources().getString(R.string.power_weak));
				msg.append("! ");
				msg.append(context.getResources().getString(R.string.radio_strength));
				msg.append(": ");
				msg.append(percentage);
				msg.append("%; ");
				msg.append(context.getResources().getString(R.string.can_dial_emergency));
				
				signalMessage = msg.toString();
			} 
			else 
			{
				// Good radio power, no alert!
				signalMessage = "";
			}
		}
	}

	/**
	 * Returns signal error or empty string
	 * 
	 * @return signal error or empty string
	 */
	public String getSignalMessage() {
		return signalMessage;
	}
	
	/**
	 * Returns power error or empty string
	 * 
	 * @return power error or empty string
	 */
	public String getPowerMessage()
	{
		return powerMessage;
	}
	
	/**
	 * Update battery message.
	 * 
	 * @param isLowBattery True if alarm for low battery
	 */
	public void updatePowerMessage(Context context, boolean isLowBattery)
	{
		if(isLowBattery)
		{
			powerMessage = context.getResources().getString(R.string.low_battery);
		}
		else
		{
			powerMessage = "";
		}
	}
	
	/**
	 * Check ringer volume.
	 * 
	 * @param context Context
	 */
	public String checkVolume(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Only the ring stream is checked, so a muted media stream does not count.
		int volLevel = audioManager.getStreamVolume(AudioManager.STREAM_RING);

		if (volLevel > 0) 
		{
			volumeMessage = "";
		} 
		else 
		{
			volumeMessage = context.getResources().getString(R.string.ringer_volume_off);
		}

		return volumeMessage;
	}
	
	/**
	 * Update volume error
	 * 
	 * @param muteVolume True if volume is muted
	 */
	public void updateVolumeMessage(Context context, boolean muteVolume)
	{	
		// Overwrites whatever checkVolume last set, and the other way round.
		if(muteVolume == true)
		{
			volumeMessage = context.getResources().getString(R.string.ringer_volume_off);
		}
		else
		{
			volumeMessage = "";
		}		
	}
	
	/**
	 * Returns extra message or empty string
	 * 
	 * @return extra message or empty string
	 */
	public String getExtraMessage()
	{
		// Nothing here ever sets extraMessage, so it stays empty unless changed elsewhere.
		return extraMessage;
	}
	
}
