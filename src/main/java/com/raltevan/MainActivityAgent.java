package com.raltevan;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.b.a.shake.ShakeDetector;
import com.raltevan.localization.LocationManagementService;
import com.raltevan.localization.StringStore;
import com.raltevan.memo.MemoReceiver;
import com.raltevan.mms.MmsReceiver;
import com.raltevan.preferences.PageItem;
import com.raltevan.sms.SmsReceiver;
import com.raltevan.telephony.PhoneReceiver;
import com.raltevan.tools.AppTools;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton holding the main screen's state and the system hooks it starts and stops. init must
 * run before any other method, since every other method reads activity.
 */
public class MainActivityAgent {
	
	String tag = "MainActivityAgent";
	MainActivity activity = null;
	
	/**
	 * Created lazily under the class lock in getInstance; one instance is shared by every
	 * MainActivity that calls init.
	 */
	static MainActivityAgent instance = null;
	
	
	private SharedPreferences prefs = null;
	
	/**
	 * Static, so these values survive a new activity instance and are shared by all callers.
	 */
	private static String todayDate = null;
	private static String yesterdayDate = null;
	private static String tomorrowDate = null;
	
	
	/**
	 * Holds the versions this build expects; init fills it, and storeDataVersions writes it to
	 * disk.
	 */
	private static HashMap dataVersions = new HashMap();
	
	// sensor manager used for shake detection
	private SensorManager sensorManager;
	private ShakeDetector shakeDetector;
	
	private boolean hasAccelerometer = false;
	
	// the lock that disableScreenLock holds the keyguard off with
	private KeyguardManager.KeyguardLock keyguardLock = null;



	// Battery monitoring
	private BroadcastReceiver batteryReceiver = null;
	int     batteryLevel = 0;               /* level of last update */
	int     batteryStatus = -1;
	
	boolean charging = false;
	// ok until the battery monitor reports otherwise
	boolean batteryOk = true;
	/**
	 * Assigned here but not read by any code in this class.
	 */
	int defaultLevel = 99;


	
	//Receivers declaration
	private ComponentName phoneComponent;
	private ComponentName smsComponent;
	private ComponentName memoComponent;
	private ComponentName mmsComponent;
	BroadcastReceiver eventReceiver = null;		// specific receiver for FONTRILLOMAIN event
	
	
	
	/**
	 * Static, so registerEventReceivers creates it at most once per process.
	 */
	public static StringStore locationDemoEntry = null;
	
	
	// constructor
	private MainActivityAgent(){

	
		
	} // eof constructor
	
	
	/**
	 * This method implements instance design pattern
	 */
	public static MainActivityAgent getInstance() {
		synchronized( MainActivityAgent.class ) {
				if ( null == instance ) {
					instance = new MainActivityAgent();
				}
			}
		return instance;
		
	} // eof getInstance method
	
	
	/**
	 * The order matters: prefs and activity must be set before the version check, because
	 * loadDataVersions and upgradeData read files and preferences through activity.
	 */
	public void init(MainActivity activity){
		
		this.activity = activity;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		
		AppTools.getInstance().init();

		
		// Get previous and current versions of data structures..
		if (dataVersions != null){
			Log.w(tag, "init Data Structure Version");
			// Raising this number makes upgradeData run for stored data with a lower version; case
			// 1 handles the step from version 1 to 2.
			dataVersions.put("raltevan_prefs_version", 2);
			dataVersions.put("raltevan_memodb_version", 1);
			// An unreadable file yields version 1 for both keys; a missing one (first install)
			// yields the current versions, so no upgrade runs.
			HashMap currVersions = loadDataVersions();
			if (currVersions != null){
				Log.w(tag, "currVersions PREFS_VERSION = " + currVersions.get("raltevan_prefs_version"));
				upgradeData(currVersions);
				//Store current versions anyway, even if no upgrade is necessary
				storeDataVersions();
			}
			
		}
		
	}// eof init
	
	
	/**
	 * Disables the screen lock, unless the screen lock is enabled in Settings
	 */
	public void disableScreenLock(){
		
		// The "screen_lock" key defaults to true, so the keyguard stays unless the user has turned
		// it off.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		boolean screenLockEnabled = settings.getBoolean("screen_lock", true);

		if (!screenLockEnabled){
			KeyguardManager km = (KeyguardManager)activity.getSystemService(Context.KEYGUARD_SERVICE);
			if (keyguardLock == null) keyguardLock = km.newKeyguardLock("keyguard");
			keyguardLock.disableKeyguard();
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		
		 
	}//eof disableScreenLock
	
	
	
	
	/**
	 * 
	 * Enables the screen lock, if previously disabled
	 */
	public void enableScreenLock(){
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		boolean screenLockEnabled = settings.getBoolean("screen_lock", true);

			// Runs whatever the preference says, so stopAll always re-enables the keyguard; only the
			// lock that disabled it can re-enable it.
			if (keyguardLock != null) keyguardLock.reenableKeyguard();
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
			Log.d(tag, "Screen lock re-enabled");

	}// eof enableScreenLock
	
	
	
	// starts shake detection, if the device has an accelerometer
	public void startShakeDetection(){
		
		//check if device features accelerometer
		
		hasAccelerometer = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
		
		//Starts listener if an accelerometer is available
		if (hasAccelerometer){
			shakeDetector = new ShakeDetector(activity);
					
			// ShakeDetector initialization
			sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			// Register the sensor before setting the listener. stopAll unregisters it only when
			// hasAccelerometer is set here.
			sensorManager.registerListener(shakeDetector,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_UI);
			shakeDetector.setListener(new ShakeSosListener(this));
	
		}


	}// eof startShakeDetection
	
	
	
	 /**
	  * Initialize resources for monitoring Low Battery, charging status so on
	  */
	public void initBatteryMonitor(){
		
	    Log.d(tag, "Enter initBatteryMonitor()");

		IntentFilter batteryFilter = null;

		
		
        // BatteryMonitor
        //Register MainView to BATTERY_CHANGED events
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        
		if(batteryFilter != null){
		batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
		batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
  
		batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		}
		// Register the receiver
		if(batteryReceiver == null){
			batteryReceiver = new BatteryInfoReceiver(this);
			activity.registerReceiver(batteryReceiver, batteryFilter);
		}
		
		activity.findViewById(R.id.battery_icon).setOnLongClickListener(new BatteryLevelLongClickListener(this));
		
		Log.d(tag, "Leave initBatteryManagement()");
	
	}// eof initBatteryMonitor
	
	
	
	/*
	 * Called from the BatteryInfoReceiver to process battery events and update the icon
	 */
	final void updateBatteryIcon(){
		
		// Maps 0–100 percent to icon steps 0–33; for example, 50 gives 16. Steps above 30 fall to
		// the default case.
		int batteryIconLevel = batteryLevel/3;
		
		//Icons set up
		ImageView batteryIcon = (ImageView) activity.findViewById(R.id.battery_icon);
		ImageView chargeIcon = (ImageView) activity.findViewById(R.id.charge_icon);
		
	    batteryIcon.setVisibility(View.VISIBLE);
		
		 // The animation background is set on every update and only started while charging;
		 // otherwise it is stopped and the background cleared.
		 batteryIcon.setBackgroundResource(R.drawable.charging_icon);
		 AnimationDrawable batteryCharging = (AnimationDrawable) batteryIcon.getBackground();
	    
	    if (charging){
			chargeIcon.setVisibility(View.VISIBLE);
			batteryCharging.start();
			}
		else 	{
			chargeIcon.setVisibility(View.GONE);
			batteryCharging.stop();
			batteryIcon.setBackgroundColor(Color.TRANSPARENT);
			
			}
		
		switch (batteryIconLevel) {
		case  0:{
			 	batteryIcon.setImageResource(R.drawable.battery_01);
			break;}
		case  1:{
			if (charging)	batteryIcon.setImageResource(R.drawable.battery_02_1);
			else 			batteryIcon.setImageResource(R.drawable.battery_02_0);
			break;}
		case  2:{
			if (charging)	batteryIcon.setImageResource(R.drawable.battery_03_1);
			else 			batteryIcon.setImageResource(R.drawable.battery_03_0);
			break;}
		case  3:{
			if (charging)	batteryIcon.setImageResource(R.drawable.battery_04_1);
			else 			batteryIcon.setImageResource(R.drawable.battery_04_0);
			break;}
		case  4:{
			if (charging)	batteryIcon.setImageResource(R.drawable.battery_05_1);
			else 			batteryIcon.setImageResource(R.drawable.battery_05_0);
			break;}
		case  5:{
			if (charging)	batteryIcon.setImageResource(R.drawable.battery_06_1);
			else 			batteryIcon.setImageResource(R.drawable.battery_06_0);
			break;}
		case  6:{
			batteryIcon.setImageResource(R.drawable.battery_07);
			break;}
		case  7:{
			batteryIcon.setImageResource(R.drawable.battery_08);
			break;}
		case  8:{
			batteryIcon.setImageResource(R.drawable.battery_09);
			break;}
		case  9:{
			batteryIcon.setImageResource(R.drawable.battery_10);
			break;}
		case  10:{
			batteryIcon.setImageResource(R.drawable.battery_11);
			break;}
		case  11:{
			batteryIcon.setImageResource(R.drawable.battery_12);
			break;}
		case  12:{
			batteryIcon.setImageResource(R.drawable.battery_13);
			break;}
		case  13:{
			batteryIcon.setImageResource(R.drawable.battery_14);
			break;}
		case  14:{
			batteryIcon.setImageResource(R.drawable.battery_15);
			break;}
		case  15:{
			batteryIcon.setImageResource(R.drawable.battery_16);
			break;}
		case  16:{
			batteryIcon.setImageResource(R.drawable.battery_17);
			break;}
		case  17:{
			batteryIcon.setImageResource(R.drawable.battery_18);
			break;}
		case  18:{
			batteryIcon.setImageResource(R.drawable.battery_19);
			break;}
		case  19:{
			batteryIcon.setImageResource(R.drawable.battery_20);
			break;}
		case  20:{
			batteryIcon.setImageResource(R.drawable.battery_21);
			break;}
		case  21:{
			batteryIcon.setImageResource(R.drawable.battery_22);
			break;}
		case  22:{
			batteryIcon.setImageResource(R.drawable.battery_23);
			break;}
		case  23:{
			batteryIcon.setImageResource(R.drawable.battery_24);
			break;}
		case  24:{
			batteryIcon.setImageResource(R.drawable.battery_25);
			break;}
		case  25:{
			batteryIcon.setImageResource(R.drawable.battery_26);
			break;}
		case  26:{
			batteryIcon.setImageResource(R.drawable.battery_27);
			break;}
		case  27:{
			batteryIcon.setImageResource(R.drawable.battery_28);
			break;}
		case  28:{
			batteryIcon.setImageResource(R.drawable.battery_29);
			break;}
		case  29:{
			batteryIcon.setImageResource(R.drawable.battery_30);
			break;}
		case  30:{
			batteryIcon.setImageResource(R.drawable.battery_30);
			break;}
		default:{
				batteryIcon.setImageResource(R.drawable.battery_30);
			break;}
		}

		
	}//eof updateBatteryIcon
	
	
	
	/**
	 * Force reset device volume streams and related parameters
	 */
	public void resetVolumeStreams(){
		
		// Each call replaces the one before, so only STREAM_VOICE_CALL stays in effect.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		activity.setVolumeControlStream(AudioManager.STREAM_RING);
		activity.setVolumeControlStream(AudioManager.STREAM_ALARM);
		activity.setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
		activity.setVolumeControlStream(AudioManager.STREAM_SYSTEM);
		activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		
	}// eof resetVolumeStreams
	
	
	
	
	/**
	 * Start the location service, if the localization option is set in the settings 
	 */
	public void startLocationServiceIfEnabled() {
		
		// Start localization
		
		boolean remoteLocalizationEnabled = prefs.getBoolean("remote_localization", true);
		boolean sosGlobalSwitchFromPrefs = prefs.getBoolean("sos_global_switch", true);
		boolean sosSendPositionSmsEnabled = prefs.getBoolean("sos_send_position_sms", true);

		Log.w(tag, "remoteLocalizationEnabled from prefs: " + remoteLocalizationEnabled);
		Log.w(tag, "sosGlobalSwitch from prefs: " + sosGlobalSwitchFromPrefs);
		Log.w(tag, "sosSendPositionSmsEnabled from prefs: " + sosSendPositionSmsEnabled);
		
		// start the location service if user permits remote localization
		// or if user permits SOS and SOS-send-SMS
		if (remoteLocalizationEnabled || (sosGlobalSwitchFromPrefs && sosSendPositionSmsEnabled)){
		
		Intent srvLocalize = new Intent(activity, LocationManagementService.class);
		srvLocalize.putExtra("enable_location_service", true);
		activity.startService(srvLocalize);
		}
	}//eof startLocationServiceIfEnabled
	
	
	
	/**
	 * Register Raltevan custom event receivers
	 */
	public void registerEventReceivers(){

		Log.d(tag,"Enter registerEventReceiver");

		// eventReceiver doubles as the "already registered" flag; stopAll sets it back to null.
		if(eventReceiver == null){

			//Use of ComponentsName for separated broadcast receivers
			phoneComponent = new ComponentName( activity, PhoneReceiver.class );
			smsComponent = new ComponentName( activity, SmsReceiver.class );
			memoComponent = new ComponentName( activity, MemoReceiver.class );
			mmsComponent = new ComponentName( activity, MmsReceiver.class );

			activity.getPackageManager().setComponentEnabledSetting( phoneComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP );
			activity.getPackageManager().setComponentEnabledSetting( smsComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP );
			activity.getPackageManager().setComponentEnabledSetting( memoComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP );
			activity.getPackageManager().setComponentEnabledSetting( mmsComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP );

			if (locationDemoEntry == null) {
				Log.d(tag, "LocationDemoEntry not found, creating...");
				locationDemoEntry =  new StringStore();
			}
			IntentFilter eventFilter = new IntentFilter("FONTRILLOMAIN");           //Broadcast for Main application events

			eventReceiver = new LocationEventReceiver(this);
			activity.registerReceiver(eventReceiver, eventFilter);	
			// FONTRILLOSTART is sent only after the receiver is registered, so its replies can be
			// caught.
			Intent eventStart = new Intent("FONTRILLOSTART");
			activity.sendBroadcast(eventStart);
			Log.d(tag,"Leave registerEventReceiver");	
		}
	}//eof registerEventReceivers
	
	
	public String getTodayDate(){
		return todayDate;
	}
	
	public String getYesterdayDate(){
		return yesterdayDate;
	}
	
	public String getTomorrowDate(){
		return tomorrowDate;
	}
	
	public void setTodayDate(String date){
		todayDate = date;
	}
	
	public void setYesterdayDate(String date){
		yesterdayDate = date;
	}
	
	public void setTomorrowDate(String date){
		tomorrowDate = date;
	}
	
	/**
	 * Stops Raltevan specific functionality
	 * 
	 * 1) Send STOP event
	 * 2) Remove battery monitor
	 * 3) Remove event receivers
	 * 4) Disable broadcast receiver components
	 * 5) Disable location service
	 * 6) Stop shake detection, if possible
	 * 7) Re-enable the screen lock
	 * 
	 */
	public void stopAll(){
		
		Log.d(tag, "Enter stopAll()");
		
		Log.d(tag, "stopTtsService stopped");
		
		Intent eventStop = new Intent("FONTRILLOSTOP");
		activity.sendBroadcast(eventStop);
		
		if(batteryReceiver != null){
			activity.unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
		
		if(eventReceiver != null){
			activity.unregisterReceiver(eventReceiver);
			eventReceiver = null;
			Log.d(tag, "eReceiver deregistered");
		}
		
		

		activity.getPackageManager().setComponentEnabledSetting( phoneComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP );
		Log.d(tag, "PhoneReceiver deregistered");
		activity.getPackageManager().setComponentEnabledSetting( smsComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP );
		Log.d(tag, "SmsReceiver deregistered");
		activity.getPackageManager().setComponentEnabledSetting( memoComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP );
		Log.d(tag, "MemoReceiver deregistered");
		activity.getPackageManager().setComponentEnabledSetting( mmsComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP );
		Log.d(tag, "MmsReceiver deregistered");
		
		
		// stop location service
		Log.d(tag, "Stopping LocationManagementService...");
		Intent endLocalization = new Intent(activity, LocationManagementService.class);
		endLocalization.putExtra("enable_location_service", false);
		// The same service is started again with the flag set to false, which tells it to stop
		// rather than calling stopService.
		activity.startService(endLocalization);
		
		// stop shake Listener
		if (hasAccelerometer){
			sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			sensorManager.unregisterListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			Log.d(tag, "Shaker stopped");
		}
		
		
		
		enableScreenLock();
		
		AppTools.getInstance().setActive(false);
		Log.d(tag, "Leave stopAll()");



	}

public void finishActivity(){
	activity.finish();
}

public void refreshActivity(){
	activity.restartApp();
}


/**
 * Every read failure returns version 1 for both keys, a missing file the current versions; each
 * leaves an empty stream file behind. That file fails the next read until storeDataVersions
 * overwrites it.
 */
private HashMap loadDataVersions(){
	
	HashMap currVersions = new HashMap();
	
	try {
		
		FileInputStream fis = activity.openFileInput("raltevan_data_versions.bin");
		ObjectInputStream is;
		try {
			is = new ObjectInputStream(fis);
			Log.d(tag, "retrieveDataVersions: trying to read from file");
			// Any object that is not a HashMap throws ClassCastException and resets to the
			// defaults.
			currVersions = (HashMap) is.readObject();
			is.close();
			Log.d(tag, "retrieveDataVersions Map retrieved");
		} catch (ClassCastException e) {
			// Class Cast Exception thrown if unexpected Object retrieved
			// need to overwrite with version numbers
			activity.deleteFile("raltevan_data_versions.bin"); 
			
			// creating currVersions containing default version values
			currVersions.put("raltevan_prefs_version", 1);
			currVersions.put("raltevan_memodb_version", 1);
			
			try {
				FileOutputStream fos = activity.openFileOutput("raltevan_data_versions.bin", Context.MODE_PRIVATE);
				ObjectOutputStream os;
				os = new ObjectOutputStream(fos);
				os.close();
			} catch (IOException e2) {
				Log.w(tag, "Cannot open nor create Data Structure Version file");
			}
			return currVersions;
			
		} catch (ClassNotFoundException e) {
			activity.deleteFile("raltevan_data_versions.bin");
			// creating currVersions containing default version values
			currVersions.put("raltevan_prefs_version", 1);
			currVersions.put("raltevan_memodb_version", 1);
			
			try {
				FileOutputStream fos = activity.openFileOutput("raltevan_data_versions.bin", Context.MODE_PRIVATE);
				ObjectOutputStream os;
				os = new ObjectOutputStream(fos);
				os.close();
			} catch (IOException e2) {
				Log.w(tag, "Cannot open nor create Data Structure Version file");
			}
			return currVersions;
			
		} catch (IOException e) {
			// in case of Data Input Exception
			activity.deleteFile("raltevan_data_versions.bin");
			// creating currVersions containing default version values
			currVersions.put("raltevan_prefs_version", 1);
			currVersions.put("raltevan_memodb_version", 1);
			
			try {
				FileOutputStream fos = activity.openFileOutput("raltevan_data_versions.bin", Context.MODE_PRIVATE);
				ObjectOutputStream os;
				os = new ObjectOutputStream(fos);
				os.close();
			} catch (IOException e2) {
				Log.w(tag, "Cannot open nor create Data Structure Version file");
			}
			return currVersions;
			
		} catch (Exception e){
			// All unexpected exception are handled here
			Log.w(tag, "Exception: " + e.getMessage());
			activity.deleteFile("raltevan_data_versions.bin");
			// creating currVersions containing default version values
			currVersions.put("raltevan_prefs_version", 1);
			currVersions.put("raltevan_memodb_version", 1);
			
			try {
				FileOutputStream fos = activity.openFileOutput("raltevan_data_versions.bin", Context.MODE_PRIVATE);
				ObjectOutputStream os;
				os = new ObjectOutputStream(fos);
				os.close();
			} catch (IOException e2) {
				Log.w(tag, "Cannot open nor create Data Structure Version file");
			}
			return currVersions;
		} finally {
			try {
				fis.close();
			} catch (IOException e3) {
			}
		}
		}// eof try block
	catch (FileNotFoundException e) {
		Log.d(tag, "retrieveDataVersions: File Not Found, trying to create it");
		// a fresh install holds no data of an earlier version: nothing to upgrade
		currVersions.putAll(dataVersions);
		
		try {
			FileOutputStream fos = activity.openFileOutput("raltevan_data_versions.bin", Context.MODE_PRIVATE);
			ObjectOutputStream os;
			os = new ObjectOutputStream(fos);
			os.close();
		} catch (IOException e2) {
			Log.w(tag, "Cannot open nor create Data Structure Version file");
			// Only this branch returns early; the others fall through to the log line and return
			// the same map.
			return currVersions;
		}
	}
		
		
		Log.w(tag, "retrieveDataVersions: PREFS_VERSION = " + currVersions.get("raltevan_prefs_version"));
		
		return currVersions;

}//eof loadDataVersions


private void storeDataVersions(){
	
	try {
		
		FileOutputStream fos = activity.openFileOutput("raltevan_data_versions.bin", Context.MODE_PRIVATE);
		ObjectOutputStream os;
		os = new ObjectOutputStream(fos);
		os.writeObject(dataVersions);
		os.flush();
		os.close();
		
		Log.d(tag, "storeDataVersions successful");
		
	} catch (IOException e) {
		Log.e(tag, "Exception: " + e.getMessage());
	}
}

/* Upgrades stored data written by older data structure versions.
 * Coming from prefs version 1, the "view order" preference is rebuilt
 * and the free app mode is switched off.
 */
private void upgradeData(HashMap currentVersions){
			
			ArrayList<PageItem> tempList = new ArrayList<PageItem>();
			
			int prefsVersion = (Integer) currentVersions.get("raltevan_prefs_version");
			int memoDbVersion = (Integer) currentVersions.get("raltevan_memodb_version");
			//Check Preferences Version
			
			 if( prefsVersion < (Integer) dataVersions.get("raltevan_prefs_version")){
			switch(prefsVersion){
				case 1:{
					// PREFS_VERSION == 1 means user is upgrading the app from an older version
					
					int cameraPosition = 1;
					boolean hasFlash = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
					String initialViewList = null;
					if (hasFlash) {
						initialViewList = activity.getResources().getString(R.string.view_order);
						cameraPosition = 4;
					}
					else {
						initialViewList = activity.getResources().getString(R.string.view_order_noflash);
						cameraPosition = 3;
					}		
					
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
					// The stored string starts with a version field; parsing begins at index 1 and
					// reads triples of enable, swipe and id.
					String viewOrder = sp.getString("view order", initialViewList );
					String[] pageTitles = activity.getResources().getStringArray(R.array.page_titles);
					
					String[] temp = viewOrder.split("[,]");
					
					// Page 0 is always first and is disabled; pages 11 and 12 are always appended
					// last as enabled.
					tempList.add(new PageItem(false, false, 0, pageTitles[0].toString()));
					
					
					
					// A trailing partial triple throws ArrayIndexOutOfBoundsException.
					for(int k=1;k< temp.length;k+=3) {
						boolean enable = Boolean.valueOf(temp[k]);
						boolean swipe = Boolean.valueOf(temp[k+1]);
						int id = Integer.valueOf(temp[k+2]);
						// without flash the camera page is dropped
						if( !(id == cameraPosition && !hasFlash)){
							tempList.add(new PageItem(enable, swipe, id, pageTitles[id].toString()));
						}
					}
					
					tempList.add(new PageItem(true, false, 11, pageTitles[11].toString()));
					tempList.add(new PageItem(true, false, 12, pageTitles[12].toString()));

					saveViewOrder(tempList);
					
					// check App Mode
					boolean freeAppMode = sp.getBoolean("free_app_mode", true);
					if (freeAppMode){
						// sets "free_app_mode" to 'false' only in case of upgrade
						SharedPreferences.Editor editor2 = sp.edit();
						editor2.putBoolean("free_app_mode", false);
						editor2.commit();
						
						String toastText = activity.getResources().getString(R.string.money_returned);
						AppTools.getInstance().showToast(activity, toastText);
					}
					break;
						}// eof case 1
						
					default:{
						break;
					}
				}// eof Switch
			} // eof if PREFS_VERSION block
			// No memo DB upgrade steps exist yet; the switch only falls to the default case.
			if(memoDbVersion < (Integer) dataVersions.get("raltevan_memodb_version")){
				switch(memoDbVersion){
				default:
					break;
				}//eof switch
			}
			// init calls storeDataVersions again right after this one.
			storeDataVersions();
	
}//eof upgradeData

/*
 * Saves in Preferences file a string representing the view order
 */
private void saveViewOrder(ArrayList<PageItem> targetList){

	// The version prefix keeps the string in the layout that the parsing in upgradeData expects:
	// version, then one entry per PageItem.
	String tempSerie = "" + dataVersions.get("raltevan_prefs_version");

	for(int i=0;i< targetList.size();i++){
		tempSerie = tempSerie.concat("," + targetList.get(i).toString() );			
	}
	final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
	editor.putString("view order", tempSerie);
	editor.commit();
}//eof saveViewOrder

}
