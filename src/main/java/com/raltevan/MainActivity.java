/*
 * Runs the app's main screen. onCreate reads preferences, builds a ViewPager whose pages come from
 * a comma-separated view-order preference, and starts several Handler timers whose runnables get
 * this activity. The lifecycle callbacks keep shared state in step. onResume re-reads the
 * demo/real mode and splash visibility and broadcasts refresh intents when the mode changes.
 * onSaveInstanceState and onPostResume toggle stateSaved, and onDestroy cancels the timers, shuts
 * down the static TextToSpeech engine and resets the static fields. Popups are fragments tagged by
 * an event id: showPopup pushes them on popupStack, failed shows wait in pendingPopups for
 * onPostResume, and removePopup or a key press takes them off. Volume keys are captured to drive
 * six audio streams from one 0–7 level.
 */
package com.raltevan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.applauncher.AppDatabase;
import com.raltevan.applauncher.AppListFragment;
import com.raltevan.applauncher.AppsFragment;
import com.raltevan.calllog.CallLogFragment;
import com.raltevan.camera.CameraFragment;
import com.raltevan.common.CaptureDialog;
import com.raltevan.common.PhoneStatus;
import com.raltevan.common.PopupFragmentDialog;
import com.raltevan.contacts.ContactsFragment;
import com.raltevan.dialpad.DialpadFragment;
import com.raltevan.flashlight.FlashlightFragment;
import com.raltevan.gallery.GalleryFragment;
import com.raltevan.home.HomeFragment;
import com.raltevan.localization.LocalizationDemoFragment;
import com.raltevan.memo.MemoFragment;
import com.raltevan.memo.MemoStore;
import com.raltevan.preferences.PreferencesFragment;
import com.raltevan.sms.SmsFragment;
import com.raltevan.tools.AppTools;
import com.raltevan.tools.InfoScroller;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class MainActivity extends FragmentActivity {
	
	/**
	 * Static, so it outlives a recreated activity; onCreate overwrites it with the base context
	 * each time.
	 */
	static Context appContext = null;
	
	// ******** CLASS MEMBERS ********
	
	List fragments = new Vector();
	/**
	 * Built in setupPages over the same fragments list, so a fragment's position in that list is
	 * its page index.
	 */
	TabsPagerAdapter pagerAdapter;
	ViewPager viewPager;
	/**
	 * Filled in step with fragments, one title per added page, so index i of both lists describes
	 * the same page.
	 */
	ArrayList tabTitles = null;
	
	private Button menuButton = null;
	
	String logTag = "MainActivity";        
	/**
	 * True between onSaveInstanceState and onPostResume; showPopup only logs it, and popups that
	 * fail to show in that window are queued in pendingPopups.
	 */
	private boolean stateSaved = false;        
	/**
	 * Mirrors the last value passed to onWindowFocusChanged.
	 */
	private boolean focused = false;
	/**
	 * Holds popup parameter arrays whose show failed in showPopupNow; onPostResume replays at most
	 * the last ten and then clears the list.
	 */
	private ArrayList pendingPopups = null;
	/**
	 * Popups currently shown, newest at index 0; each entry is a String[] whose element 0 is the
	 * event id, which is also the fragment tag.
	 */
	private ArrayList popupStack = null;
    private String fragmentTag = "";
    
	private FragmentManager fragmentManager = null;
    /**
     * Holds only "DEMO_MODE" or "REAL_MODE", taken from the enable_demomode preference (default
     * true), and is compared in onResume to detect a mode switch.
     */
    private String modeName = "DEMO_MODE";
    private boolean debugFlag = false;
    /**
     * Set by finish when the agent's stopAll throws; onDestroy then retries stopAll and kills the
     * process if it throws again.
     */
    private boolean finishFailed = false;
    /**
     * Counts onResume calls for this instance.
     */
    int resumeCount = 0;
    // Index of the page shown first
    public static int homePage = 6;
    
    static Calendar calendar = null;
    /**
     * Shared volume step from 0 to 7 used by dispatchKeyEvent; each audio stream is set to its
     * maximum times this value divided by 7.
     */
    private static int volumeLevel = 7;
    /**
     * Static handler paired with the per-instance inactivityTask; both are replaced in onCreate.
     */
    private static Handler inactivityHandler = null;
    private Runnable inactivityTask = null;
    private Handler delayHandler = null;
    private Runnable delayTask = null;
    private Handler stageHandler = null;
    private Runnable stageTask = null;
    Handler clockHandler;
    Runnable clockTask;
    Handler dateHandler;
    Runnable dateTask;
    SharedPreferences preferences;
    public int screenHeight, screenWidth;
    /**
     * Static engine shared by every instance; created in onActivityResult and shut down and nulled
     * in onDestroy.
     */
    static TextToSpeech tts = null;
    /**
     * onCreate sets it to 1 and onDestroy resets it to 0 after shutting the engine down; speakText
     * shows its not-installed message only while this is not 1.
     */
    static int initState = 0;
    /**
     * Start-up step read by onWindowFocusChanged: 2 opens the tutorial, 3 schedules the demo
     * starter, and each of those moves to the next step. Stage 1 is not advanced there, and
     * onDestroy puts it back to 1.
     */
    int launchStage = 1;  
    
    // ******** METHODS ********
    
    public void resetInactivityTimer () {
        // Removing the pending task first keeps only one timeout queued, so each call pushes the
        // deadline out to a fresh 180000 ms (3 × 60 × 1000). Until onCreate has created the
        // handler, the call does nothing.
        if (null != inactivityHandler) {
        	inactivityHandler.removeCallbacks (inactivityTask);
        	inactivityHandler.postDelayed (inactivityTask, 3*60*1000); // 3 minutes
        }
    }
    
    /**
     * Drops a queued timeout without posting a new one; the timer only comes back on the next user
     * interaction.
     */
    public void cancelInactivityTimer () {
        if (null != inactivityHandler) {
        	inactivityHandler.removeCallbacks (inactivityTask);
        }
    }
    
    /**
     * Every key, touch or trackball event restarts the inactivity countdown. No timeout is posted
     * in onCreate, so the first one is armed by the first interaction.
     */
    @Override
    public void onUserInteraction() {
    	resetInactivityTimer ();
    }
    
    @Override
    public void onCreate (Bundle savedInstanceState) {
    	// appContext is refreshed on each creation because it is static and may still point at a
    	// previous instance.
    	super.onCreate (savedInstanceState);
    	appContext = getBaseContext ();
    	String packageName;
    	String versionName = "";
    	    // Set preferences default values 
    	PreferenceManager.setDefaultValues (this, R.xml.preference, true);
    	
    	// The package name string resource serves as the log tag for the start-up lines.
    	packageName = getResources ().getString (R.string.packageName);
        Log.d (packageName, "Application started on " +  android.os.Build.MODEL + " --------------------------------------");
        versionName = getResources ().getString (R.string.versionName);
        Log.d (packageName, "Version: " + versionName);
        
        // The agent is initialised with this activity before the later agent calls in this method:
        // shake detection, volume reset and event receivers.
        MainActivityAgent.getInstance ().init (this);
        
        getCacheDir ().toString ();
    	   
        // initState is 1 from here on, so speakText keeps quiet about a missing engine until
        // something else changes it.
        initState = 1;
                
        SharedPreferences demoPrefs;
            
        // Only the handler and task are made here; resetInactivityTimer does the posting.
        inactivityHandler = new EmptyMessageHandler (this);
        inactivityTask = new InactivityTimeoutRunnable (this);

        preferences = PreferenceManager.getDefaultSharedPreferences (this);
        demoPrefs = preferences;
    	// The preference defaults to true, so a fresh install starts in demo mode.
    	modeName = demoPrefs.getBoolean("enable_demomode", true) ? "DEMO_MODE" : "REAL_MODE";
    	fragmentManager = getSupportFragmentManager ();
        	
    	if (fragmentManager == null) {
    		Log.e (logTag, "fragmentManager is NULL");
    	}
        	
		// Calendar is static, so a recreated activity keeps the existing instance until onDestroy
		// sets it to null.
		if (calendar == null) {
			calendar = Calendar.getInstance () ;
		}
        	
		if (pendingPopups == null) {
    		pendingPopups = new ArrayList();    			
    	}

		if (popupStack == null) {
    		popupStack = new ArrayList();    			
		}
    		
		AppTools.getInstance ().setEnabled (true);
		AppTools.getInstance ().init (this);

		// setupPages calls setContentView, so every findViewById below, including the splash
		// layout, depends on it running first.
		setupPages ();

		// The splash view starts hidden; onResume then shows or hides it again from the two SOS
		// switches.
		ViewGroup layout = (ViewGroup) findViewById (R.id.splashLayout);
		layout.setVisibility (View.GONE);
		MainActivityAgent.getInstance ().startShakeDetection ();
		MainActivityAgent.getInstance ().resetVolumeStreams ();
		delayHandler = new Handler ();
		delayTask = new DeferredStartTask(this);
		// delayTask fires once after 45000 ms unless finish removes it first.
		delayHandler.postDelayed (delayTask, 45000); // 45 secs
	    	
		MainActivityAgent.getInstance ().registerEventReceivers ();
		// Runs the date ticker's first step at once on the UI thread.
		startDateUpdates ();
		MemoStore.getInstance ().initDatabase (this);
		AppDatabase.getInstance ().ensureTable (this);
		clockHandler = new Handler ();
		// clockTask runs synchronously once here, and clockHandler is kept so that onDestroy can
		// remove anything the task later posts to it.
		clockTask = new PromoCheckTask(this); 
		clockTask.run();
    		
		// Ermitteln der aktuellen Bildschirmgroessen
		DisplayMetrics displaymetrics = new DisplayMetrics ();
		Display display = getWindowManager ().getDefaultDisplay ();
		display.getMetrics (displaymetrics);
		// Pixel sizes of the default display, stored in the public fields for other code to read.
		screenHeight = displaymetrics. heightPixels ;
		screenWidth = displaymetrics. widthPixels ;
    }

    /**
     * A tutorial.cnf file in the cache directory marks the tutorial as done; this method only
     * checks for the file and never creates it, so the tutorial keeps opening on each call until
     * something writes that file.
     */
    final void showTutorial () {
    	String appDataDir = this.getCacheDir ().toString ();
        File cfgFile = new File (appDataDir, "tutorial.cnf");
        if (cfgFile.exists ()) {
        	Log.d (logTag, "Skipping tutorial");
        } else {
        	Intent intent = new Intent ();
            intent.setClass (getApplicationContext (), TutorialSurveyActivity.class);
            startActivity (intent);
        	Log.d (logTag, "App tutorial started");
        }    	
    }
    
    @Override
    protected void onResume () {
        String mode;

        Log.i (logTag, "+++ onResume! mainActivitySaveInstanceState = " + stateSaved);
        super.onResume ();
        resumeCount ++;
        SharedPreferences demoPrefs;
        demoPrefs = PreferenceManager.getDefaultSharedPreferences (this);
        // The mode is read again on every resume because the preference can change while the
        // activity is paused.
        boolean demoFlag = demoPrefs.getBoolean("enable_demomode", true);
        if (demoFlag) {
        	mode = "DEMO_MODE";
        } else {
        	mode = "REAL_MODE";
        }
        ViewGroup layout = (ViewGroup) findViewById (R.id.splashLayout);
        
        // Both switches default to true, so the splash view shows unless one of them has been
        // turned off explicitly.
        if  ((demoPrefs.getBoolean("sos_global_switch", true) == false)
        	|| (demoPrefs.getBoolean("sos_button_switch", true) == false)) {
        		// disable view
        	layout.setVisibility (View.GONE);
        } else {
        		// enable view
        	layout.setVisibility (View.VISIBLE);
        }
        	
        // Both values only ever hold one of the two string literals, so the reference comparison
        // differs exactly when the mode text differs.
        if (mode != modeName) {
        	Log.w (logTag, "Mode change! last = " + modeName + ", current = " + mode);        	
        	modeName = mode;
        	        		
            // After a mode switch, the SMS, call log, contacts and memo lists are told to reload.
            Intent intent = new Intent ("SmsRefreshList");
            sendBroadcast (intent);
            intent = new Intent ("CallLogRefreshList");
            sendBroadcast (intent);
            Intent contactRefreshIntent = new Intent ("ContactsRefreshList");
            sendBroadcast (contactRefreshIntent);
            Intent refreshIntent = new Intent ("MemoRefreshList");
            sendBroadcast (refreshIntent);
        }
        
        // The power message is told whether the battery is not OK, the negation of the agent's
        // batteryOk flag.
        PhoneStatus.getInstance ().updatePowerMessage (this, !MainActivityAgent.getInstance ().batteryOk);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int ringMode = audioManager.getStreamVolume (AudioManager.STREAM_RING);
        ImageView volumeIcon = (ImageView) findViewById (R.id.image_volume);

        // A ring volume of 0 shows the volume icon and reports silence; any positive volume hides
        // the icon.
        if (ringMode > 0) {
        	volumeIcon.setVisibility (View.INVISIBLE);
        	PhoneStatus.getInstance ().updateVolumeMessage (this, false);
        } else {
        	volumeIcon.setVisibility (View.VISIBLE);
        	PhoneStatus.getInstance ().updateVolumeMessage (this, true);
        }
        long currentTime = System.currentTimeMillis ();
        Date dateNowDate = new Date (currentTime);
        DateFormat dateFormat = new SimpleDateFormat ("dd-MM-yyyy");
        String nowDateText = dateFormat.format (dateNowDate);
        // The date is formatted as day-month-year with two-digit day and month and compared with
        // the agent's stored date. When they differ, the old ticker is removed and a new one
        // started, so a resume after midnight updates the date at once. Before startDateUpdates
        // has run, dateHandler is null and nothing is restarted.
        if (! nowDateText.equals (MainActivityAgent.getInstance ().getTodayDate ()) && dateHandler != null) {
    		dateHandler.removeCallbacks (dateTask);
        	dateHandler = null;
        	startDateUpdates ();
        }

        // The screen lock is disabled only when checkSimState returns true.
        if (PhoneStatus.getInstance ().checkSimState (this)) {
        	MainActivityAgent.getInstance ().disableScreenLock ();
        }
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
    	// Set before the superclass saves, so popups requested from here until onPostResume are
    	// known to fall in the saved-state window.
    	stateSaved = true;
    	Log.i (logTag, "+++ onSaveInstanceState! +++ mainActivitySaveInstanceState = " + stateSaved);
    	// Puts one fixed string pair into the bundle before the superclass saves its own state.
    	outState.putString ("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState (outState);
    }

    @Override
    protected void onPostResume () {
    	super.onPostResume ();

        // Cleared after super.onPostResume, once fragment transactions are allowed again.
        stateSaved = false;
        Log.i (logTag, "+++ onPostResume! +++ mainActivitySaveInstanceState = " + stateSaved);

    	Log.i (logTag, "asyncEventTable size = " + pendingPopups.size ());    	
    	
    	// Show at most the 10 most recent pending popups.
    	int startIndex;
        // Only the newest ten queued popups are replayed. With 14 queued, startIndex is 4 and
        // entries 4 through 13 are shown.
        if(pendingPopups.size () > 10){    	
        	startIndex=(pendingPopups.size () - 10); 
    	} else {
    		startIndex=0;
    	}
        
    	for (int itemCounter = startIndex; (itemCounter < pendingPopups.size ()); itemCounter ++) {
    		String[] popupParams = (String[]) pendingPopups.get (itemCounter);
    		String curEventId = popupParams[0];
        	Log.w (logTag, "popup for event " + curEventId);
    		// Replaying goes straight to showPopupNow, skipping the stack trimming in showPopup.
    		showPopupNow (popupParams);
    	}

    	// Remove the events from the list.
    	pendingPopups.clear ();
    }
    
    @Override
    protected void onPause () {
        Log.i (logTag, "Activity has been paused! mainActivitySaveInstanceState = " + stateSaved);

    	super.onPause ();
    }

    @Override
    protected void onStop () {
        Log.i (logTag, "Activity has been stopped! mainActivitySaveInstanceState = " + stateSaved);

    super.onStop ();
        // The timeout is cancelled while the activity is not visible; the next user interaction
        // re-arms it.
        cancelInactivityTimer ();
    }

    @Override
    protected void onDestroy () {
        Log.i (logTag, "onDestroy called mainActivitySaveInstanceState = " + stateSaved);

        // The engine is static, so it is stopped and released only here, and initState returns to
        // 0 so a later creation starts clean.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
            initState = 0;
        }

        // The date and clock handlers are then dropped so that their runnables, which hold this
        // activity, stop being scheduled.
        cancelInactivityTimer ();
    	
    	if (dateHandler != null) {
    		dateHandler.removeCallbacks (dateTask);
        	dateHandler = null;
    	}
    	
    	if (clockHandler != null) {
    		clockHandler.removeCallbacks (clockTask);
    		clockHandler = null;
    	}
    	
        // When finish could not stop the agent, one more try is made here. A second failure ends
        // the whole process.
        if (true == finishFailed) {
        	finishFailed = false;
            try {
            	MainActivityAgent.getInstance ().stopAll ();
            } catch (Exception e) {
                Log.d (logTag, "Kill proceess!");            	
                android.os.Process.killProcess (android.os.Process.myPid ());
            }
        }  
        
        // These statics would otherwise carry into the next instance, so they go back to their
        // start values: home page 6, calendar null, volume step 7, stage 1.
        homePage = 6;
        calendar = null;
        volumeLevel = 7;
        launchStage = 1;
        Log.d (logTag, "Activity has been destroyed!");
        super.onDestroy ();
    }
        
    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged (hasFocus);
        Log.d (logTag, "+++ onWindowFocusChanged, hasFocus = " + hasFocus);        
        focused = hasFocus;
    	if (hasFocus) {
    		switch (launchStage) {
    			case 1:
    		        boolean sosEnabled = ((preferences.getBoolean("sos_global_switch", true) == true)
    		        	&& (preferences.getBoolean("sos_button_switch", true) == true));
    		        final ViewGroup layout = (ViewGroup) findViewById (R.id.splashLayout);
    		        layout.setVisibility (View.GONE);
    		        final boolean fSosEnabled = sosEnabled;
    		        Handler markerHandler = new Handler ();
    		        // The SOS flag is copied into a final local before being handed to the delayed
    		        // task.
    		        markerHandler.postDelayed (new CopyrightCheckTask (this, fSosEnabled, layout), 4000);
    		        Log.d (logTag, "Splash screen closed");
    				break;
    			case 2:
    				launchStage ++;
    				showTutorial ();
    				break;
    			case 3:
    				launchStage ++;
    				stageHandler = new Handler ();
    		        stageTask = new DemoModeStarter (this);
    		        // The demo starter runs 90000 ms after stage 3 is reached, unless finish
    		        // removes it first.
    		        stageHandler.postDelayed (stageTask, 90000); // 90 secs
    				break;
    			default:
    				break;
    		}
    		
    		InfoScroller scroller = (InfoScroller) findViewById (R.id.infoScroller); 
    		if (scroller == null) {
    			Log.w (logTag, "+++ onWindowFocusChanged, infoScroller is null!");
    		} else {
    			// Auto-scroll is only switched on, never off, and only while no background image
    			// preference is set.
    			if (!scroller.getAutoScroll () && preferences.getString ("background_image", "").length () == 0) {
    				scroller.setAutoScroll (true);    
    			}
    		}
    	}
    }
    
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Volume keys never get here, because dispatchKeyEvent consumes them and returns before
        // the superclass can route them to onKeyDown.
        Log.d (logTag, "+++ onKeyDown +++ BACK or HOME pressed");
    	final String quit_text;
    	boolean endFlag = true;
    	SharedPreferences demoPrefs;
    	demoPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With button_capture on (the default), only BACK with the quit-button preference opens
        // the quit dialog. Any other key returns true and is consumed.
        boolean captureOption = demoPrefs.getBoolean("button_capture", true);
        
		boolean quitFlag = demoPrefs.getBoolean("homepage_quit_button", true);
    	if (captureOption) {
    		// Configured for capturing event keys
    		if ((keyCode == KeyEvent.KEYCODE_BACK) && quitFlag) {
        		// try to show a proper dialog window
        		final CaptureDialog capDialog = new CaptureDialog (this, R.style.Theme_CDialog);
        		capDialog.setContentView (R.layout.popup_dialog);

        		TextView textField = (TextView) capDialog.findViewById (R.id.messageText);
        		quit_text = this.getResources ().getString (R.string.quit_view_for_real);
        		textField.setText (quit_text);
        		capDialog.show ();

            	final Button quitButton = (Button) capDialog.findViewById (R.id.quitButton);
            	quitButton.setText (R.string.commonAskQuitYes);    		
            	// In capture mode the quit and cancel buttons get listeners built with this
            	// activity and the dialog.
            	quitButton.setOnClickListener (new CaptureModeQuitClickListener(this, capDialog));
            	
            	final Button cancelButton = (Button) capDialog.findViewById (R.id.cancelButton);
            	cancelButton.setText (R.string.commonAskQuitNo);
            	cancelButton.setOnClickListener (new DismissClickListener(this, capDialog));
            	
            	// After the dialog is shown, the key still goes to the superclass and its result
            	// is returned.
            	endFlag = super.onKeyDown(keyCode, event);
    		} else {
    			endFlag = true;
    		}
    	} else {
    		// Configured for passing on event keys
    		if (popupStack.size () > 0) {
    			// if we have a popup, get rid of it:
    			Log.d (logTag, "Dequeuing first popup on the stack");
            	// Any key here closes the newest popup, the one at index 0, instead of opening the
            	// quit dialog.
            	String[] popupParams = (String[]) popupStack.get (0);
            	String curEventId = popupParams[0];        	
        		removePopup (curEventId);    			
    		} else {
        		// try to show a proper dialog window
        		final CaptureDialog capDialog = new CaptureDialog (this, R.style.Theme_CDialog);
        		capDialog.setContentView (R.layout.popup_dialog);

        		TextView textField = (TextView) capDialog.findViewById (R.id.messageText);
        		quit_text = this.getResources ().getString (R.string.quit_view_for_real);
        		textField.setText (quit_text);
        		capDialog.show ();

            	final Button quitButton = (Button) capDialog.findViewById (R.id.quitButton);
            	quitButton.setText (R.string.commonAskQuitYes);    		
            	// Outside capture mode the dialog uses a different pair of listener classes than
            	// the capture branch above.
            	quitButton.setOnClickListener (new QuitClickListener(this, capDialog));
            	
            	final Button cancelButton = (Button) capDialog.findViewById (R.id.cancelButton);
            	cancelButton.setText (R.string.commonAskQuitNo);
            	cancelButton.setOnClickListener (new DismissDialogClickListener(this, capDialog));
            	
            	Log.d (logTag, "return super.onKeyDown");
            	// This branch returns the superclass result directly; the other branches fall
            	// through to endFlag.
            	return super.onKeyDown(keyCode, event);    			
    		}
    	}	
    	
    	return endFlag;
    }
    
    @Override
    public boolean dispatchKeyEvent (KeyEvent event) {
    	boolean endFlag = true;
		int action = event.getAction ();
	    int keyCode = event.getKeyCode ();
	    
	    // Both volume keys return true for every action, so the system volume handling never sees
	    // them. Up acts on key release, down on key press.
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_VOLUME_UP:
	            if (action == KeyEvent.ACTION_UP) {
	            	// The step is capped at 7 before use, so repeated presses at full volume keep
	            	// every stream at its maximum.
	            	volumeLevel ++;
	            	if (volumeLevel > 7) {
	            		volumeLevel = 7;
	            	}
	                AudioManager audio = (AudioManager) getSystemService (Context.AUDIO_SERVICE);
    	    		// Integer division scales each stream's own maximum. A maximum of 15 at step 5
    	    		// gives 75/7 = 10; a maximum of 7 at step 3 gives 3. Only the ring stream
    	    		// shows the system volume UI and plays the feedback sound.
    	    		audio.setStreamVolume (AudioManager.STREAM_RING, 
	                  						audio.getStreamMaxVolume (AudioManager.STREAM_RING) * volumeLevel / 7, 
	                  						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    	    		audio.setStreamVolume (AudioManager.STREAM_MUSIC, 
    	    								audio.getStreamMaxVolume (AudioManager.STREAM_MUSIC) * volumeLevel / 7,
    	    								0);
    	    		audio.setStreamVolume (AudioManager.STREAM_NOTIFICATION, 
						audio.getStreamMaxVolume (AudioManager.STREAM_NOTIFICATION) * volumeLevel / 7,
						0);
    	    		audio.setStreamVolume (AudioManager.STREAM_SYSTEM, 
						audio.getStreamMaxVolume (AudioManager.STREAM_SYSTEM) * volumeLevel / 7,
						0);
    	    		audio.setStreamVolume (AudioManager.STREAM_ALARM, 
							audio.getStreamMaxVolume (AudioManager.STREAM_ALARM) * volumeLevel / 7,
							0);
    	    		audio.setStreamVolume (AudioManager.STREAM_VOICE_CALL, 
							audio.getStreamMaxVolume (AudioManager.STREAM_VOICE_CALL) * volumeLevel / 7,
							0);
	                // Any positive step hides the silent icon and turns off ringer vibration.
	                if (volumeLevel > 0) {
		            	ImageView volumeIcon = (ImageView) findViewById (R.id.image_volume);
	            		volumeIcon.setVisibility (View.INVISIBLE);
		                audio.setVibrateSetting (AudioManager.VIBRATE_TYPE_RINGER, 
		                						AudioManager.VIBRATE_SETTING_OFF);	                	
	                }
	            }
		        return true;
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
	            if (action == KeyEvent.ACTION_DOWN) {
		        	// The step is lowered first and the six streams set from it; only afterwards
		        	// is a value at or below zero pinned to 0.
		        	volumeLevel --;
	                AudioManager audio = (AudioManager) getSystemService (Context.AUDIO_SERVICE);
    	    		audio.setStreamVolume (AudioManager.STREAM_RING, 
	                  						audio.getStreamMaxVolume (AudioManager.STREAM_RING) * volumeLevel / 7, 
	                  						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    	    		audio.setStreamVolume (AudioManager.STREAM_MUSIC, 
    	    								audio.getStreamMaxVolume (AudioManager.STREAM_MUSIC) * volumeLevel / 7,
    	    								0);
    	    		audio.setStreamVolume (AudioManager.STREAM_NOTIFICATION, 
						audio.getStreamMaxVolume (AudioManager.STREAM_NOTIFICATION) * volumeLevel / 7,
						0);
    	    		audio.setStreamVolume (AudioManager.STREAM_SYSTEM, 
						audio.getStreamMaxVolume (AudioManager.STREAM_SYSTEM) * volumeLevel / 7,
						0);
    	    		audio.setStreamVolume (AudioManager.STREAM_ALARM, 
							audio.getStreamMaxVolume (AudioManager.STREAM_ALARM) * volumeLevel / 7,
							0);
    	    		audio.setStreamVolume (AudioManager.STREAM_VOICE_CALL, 
							audio.getStreamMaxVolume (AudioManager.STREAM_VOICE_CALL) * volumeLevel / 7,
							0);
	                // Reaching 0 shows the silent icon and turns ringer vibration on.
	                if (volumeLevel <= 0) {
	                	volumeLevel = 0;
		            	ImageView volumeIcon = (ImageView) findViewById (R.id.image_volume);
	            		volumeIcon.setVisibility (View.VISIBLE);
		                audio.setVibrateSetting (AudioManager.VIBRATE_TYPE_RINGER, 
		                						AudioManager.VIBRATE_SETTING_ON);	                	
	                }
	            }
		        return true;
		default:
			// Every other key goes through normal dispatch, which is what routes it to onKeyDown.
			endFlag = super.dispatchKeyEvent (event);
			break;
	    }
	    
	    return endFlag;
    }
    
    private void setupPages () {
        // The layout is set here, so onCreate must call this method before looking up any view.
        setContentView (R.layout.main_layout);
        ImageView imgCharging = (ImageView) findViewById (R.id.image_charging);
        imgCharging.setVisibility (View.INVISIBLE);
        
        String defaultValue = null;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());

    	PackageManager thePackageManager = this.getPackageManager();
		// The default page order depends on whether the device reports a camera flash, so devices
		// without one get a separate default list.
		if (thePackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
	    	// this device has a camera flash
	    	defaultValue = this.getResources ().getString (R.string.view_order);
	    	Log.d (logTag, "Phone camera HAS FLASH!");
	    } else {
	    	// no camera flash on this device
	    	defaultValue = this.getResources ().getString (R.string.view_order_noflash);
	    	Log.d (logTag, "Phone camera DOES NOT HAVE FLASH!");
	    }    	
    	
    	// The preference key contains a space. The stored string overrides the flash-based
    	// default.
    	String viewOrder = sharedPref.getString("view order", defaultValue);
        String[] pageTitles = getResources().getStringArray(R.array.page_titles);
        tabTitles = new ArrayList<String>();
    	// Entries come in triples: active flag, home page flag, page code
    	String[] viewActions = viewOrder.split ("[,]");
		int tabIndex = 0;
    	// Element 0 is skipped and each entry after it is a triple, so the list must hold one
    	// leading item and then whole triples, otherwise index + 2 runs past the array. Example:
    	// ",true,false,6,true,true,7" adds HomeFragment and ContactsFragment and sets homePage to
    	// 1.
    	for (int index = 1; index < viewActions.length; index += 3) {
    		// The Boolean string constructor yields true only for "true" in any letter case, so
    		// any other text means false.
    		Boolean active = new Boolean(viewActions[index]);
    		Boolean preset = new Boolean(viewActions[index + 1]);
    		// A non-numeric code makes the Integer constructor throw NumberFormatException, which
    		// ends setupPages.
    		Integer code = new Integer(viewActions[index + 2]);
    		if (active) {
	    		if (preset) {
	    			// homePage becomes the number of active non-home entries counted so far, which
	    			// is the position the home page will take in fragments if it is the only
	    			// preset entry. When no entry is preset, homePage keeps its static value.
	    			homePage = tabIndex;
	    			Log.w (logTag, "Setting HOME_PAGE " + tabIndex);
	    		} else {
	    			// Only active non-home entries move the counter; inactive entries add no page
	    			// and change nothing.
	    			tabIndex ++;
	    		}
	    		// Each code from 0 to 12 picks one fragment and the matching title from
	    		// page_titles, so that array must hold at least 13 entries. Unknown codes add
	    		// nothing, and fragments and tabTitles then stay in step with each other.
	    		switch (code) {
	    			case 0:
	    				fragments.add(Fragment.instantiate(this, LocalizationDemoFragment.class.getName()));
	    				// Title of page (local name)
	    				tabTitles.add (new String (pageTitles [code]));
	    				break;
	    			case 1:
	    				fragments.add(Fragment.instantiate(this, PreferencesFragment.class.getName()));
	    				// Title of page (local name)
	    				tabTitles.add (new String (pageTitles [code]));
	    				break;
	    			case 2:
	    				fragments.add(Fragment.instantiate(this, MemoFragment.class.getName()));
	    				// Title of page (local name)
	    				tabTitles.add (new String (pageTitles [code]));
	    				break;
	    			case 3:
	    				fragments.add(Fragment.instantiate(this, FlashlightFragment.class.getName()));
	    				// Title of page (local name)
	    				tabTitles.add (new String (pageTitles [code]));
	    				break;
	    			case 4:
	    				fragments.add(Fragment.instantiate(this, CameraFragment.class.getName()));
	    				// Title of page (local name)
	    				tabTitles.add (new String (pageTitles [code]));
	    				break;
	    			case 5:
	    				fragments.add(Fragment.instantiate(this, GalleryFragment.class.getName()));
	    				// Title of page (local name)
	    				tabTitles.add (new String (pageTitles [code]));
	    				break;
	    			case 6:
	    				fragments.add(Fragment.instantiate(this, HomeFragment.class.getName()));	    				
	    				// Title of page (local name)
	    				tabTitles.add (new String (pageTitles [code]));
	    				break;
	    			case 7:
	    				fragments.add(Fragment.instantiate(this, ContactsFragment.class.getName()));
	    				// Title of page (local name)
	    				tabTitles.add (new String (pageTitles [code]));
	    				break;
	    			case 8:
	    				fragments.add(Fragment.instantiate(this, SmsFragment.class.getName()));
	    				// Title of page (local name)
	    				tabTitles.add (new String (pageTitles [code]));
	    				break;
	    			case 9:
	    				fragments.add(Fragment.instantiate(this, DialpadFragment.class.getName()));
	    				// Title of page (local name)
	    				tabTitles.add (new String (pageTitles [code]));
	    				break;
	    			case 10:
	    				fragments.add(Fragment.instantiate(this, CallLogFragment.class.getName()));
	    				// Title of page (local name)
	    				tabTitles.add (new String (pageTitles [code]));
	    				break;
	    			case 11:
	    				fragments.add(Fragment.instantiate(this, AppsFragment.class.getName()));
	    				// Title of page (local name)
	    				tabTitles.add (new String (pageTitles [code]));
	    				break;
	    			case 12:
	    				fragments.add(Fragment.instantiate(this, AppListFragment.class.getName()));
	    				// Title of page (local name)
	    				tabTitles.add (new String (pageTitles [code]));
	    				break;
	    			default:
	    				break;
	    		}
    		}
    	}
    	
        // The adapter gets the fragments list itself, so the page order follows the order the
        // switch added them.
        this.pagerAdapter = new TabsPagerAdapter (this, this.getSupportFragmentManager(), this.fragments);
        this.viewPager = (ViewPager) findViewById (R.id.pager);
        this.viewPager.setAdapter (this.pagerAdapter);
        this.pagerAdapter.notifyDataSetChanged();
        // Jumps straight to the home page with a smooth scroll once the adapter is attached.
        this.viewPager.setCurrentItem (homePage, true);
        // Keeps two pages on each side of the current one alive.
        this.viewPager.setOffscreenPageLimit (2);
        
        menuButton = (Button) findViewById (R.id.menu_btn);
        View.OnClickListener listener;
        // The menu button's tap and long press go to separate SOS listeners, both given this
        // activity.
        listener = new SosClickListener (this);
        menuButton.setOnClickListener (listener);
        menuButton.setOnLongClickListener (new SosLongClickListener (this));
        
        Button prevButton = (Button) findViewById (R.id.leftPageButton);
        Button nextButton = (Button) findViewById (R.id.rightPageButton);
        // The side arrow buttons get listeners that receive this activity.
        prevButton.setOnClickListener (new PreviousPageClickListener (this));
        nextButton.setOnClickListener (new NextPageClickListener (this));
    }    

	/// /////////////////// Smartphone's TextToSpeech data \\\\\\\\\\\\\\\\\\\\
    
	final void initTtsService () {
		Log.d (logTag, "Enter initTtsService()");
		// The check starts only while no engine exists; its answer arrives in onActivityResult
		// with request code 11.
		if (null == tts) {
			// Create a new intent to verify the presence of the files for speech synthesizers
			Intent intent = new Intent ();
			intent.setAction (TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult (intent, 11);
		}
		Log.d (logTag, "Leave initTtsService()");
	}
	
	// /////////////////// CALL BACK AFTER LAUNCHING A NEW ACTIVITY \\\\\\\\\\\\\\\\\\\\\

	@Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    	super.onActivityResult (requestCode, resultCode, data);
    	Log.d (logTag, "Entering onActivityResult... request = " + requestCode + " result = " + resultCode);
    	// Request 2 falls through to the gallery refresh and then to the TTS check, so its result
    	// code is also read as a TTS check result while no engine exists yet; 11 is the code sent
    	// by initTtsService.
    	switch ((requestCode & 0xffff) == 22 ? 22 : requestCode) {
	        case 2: {
	        	// A result code of 0, the cancelled value, finishes through the agent and then
	        	// through this activity's finish.
	        	if (resultCode == 0) {
	            	MainActivityAgent.getInstance ().finishActivity ();
	            	finish ();
	        	}
	        }
	        // falls through
	        case 22: {
	        	Intent intent = new Intent ("GalleryRefreshList");
	        	sendBroadcast (intent);
	        	Log.d (logTag, "Forced media refresh for gallery update");
	        }
	        // falls through
	        case 11: {
	        	// an engine that is already up is kept
	        	if (tts != null) break;
	        	// When the check passes, the engine is built with TtsInitListener. The engine
	        	// exists before its init callback fires, so later calls in that window see a
	        	// non-null tts.
	        	if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
		        	Log.d (logTag, "onActivityResult CHECK_VOICE_DATA_PASS");
		        	// Voice data is installed, so create the TextToSpeech instance
		        	tts = new TextToSpeech (this, new TtsInitListener (this));
	        	} else {
		        	Log.d (logTag, "onActivityResult TTS unavailable - ResultCode = " + resultCode);
		        	tts = null;
		        	// From Jelly Bean on, a failed check still creates an engine with the fallback
		        	// listener; on older versions tts stays null.
		        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		        		tts = new TextToSpeech (this, new TtsFallbackInitListener (this));
		        		}
	        	}
	            break;
	        }
	        default:
	        	break;
    	}
    }    

    /**
     * Returns the shared static engine, which is null until onActivityResult has created it and
     * again after onDestroy.
     */
    public TextToSpeech getTts() {
    	return tts;
	}
	
	public void speakText (String messageText, boolean force) {
		AudioManager audio;
		String errMsg;
        SharedPreferences demoPrefs;
    	demoPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	
		// Speaking needs enable_tts (default false) or force. Without either, the call does
		// nothing.
		boolean ttsOption = demoPrefs.getBoolean("enable_tts", false);
		// Without an engine the user is told it is not installed, but only while initState is not
		// 1, which excludes the time after onCreate.
		if ((ttsOption || force) && (tts == null)) {
	    	errMsg = this.getResources ().getString (R.string.itemNotInstalled);            
            // We are missing the text to speech functionality
            if (MainActivity.initState != 1) {
                AppTools.getInstance ().showMessage (this.getApplicationContext (), errMsg);
            }
		} else if ((ttsOption || force) && (tts != null) && (messageText != null)) {
            audio = (AudioManager) getSystemService (Context.AUDIO_SERVICE);
            int ringVolume = audio.getStreamVolume (AudioManager.STREAM_RING);	            	
            // With the ring volume at 0 a warning is shown instead of speech.
            if (ringVolume <= 0) {
            	errMsg = this.getResources ().getString (R.string.noSoundWarning);
                AppTools.getInstance ().showMessage (this.getApplicationContext (), errMsg);	            		
            } else {
                Locale currentLocale = Locale.getDefault ();
                // The language is reset to the device locale before each utterance, and
                // QUEUE_FLUSH drops anything already queued.
                tts.setLanguage (currentLocale);
                tts.speak (messageText, TextToSpeech.QUEUE_FLUSH, null);
            }
		}
	}

    /**
     * Stores a tag string set by callers; this class only logs it and hands it back.
     */
    public void setFragmentTag (String pageFragTag) {
    	fragmentTag = pageFragTag;
    	Log.d (logTag, " locFragmentTag: " + fragmentTag);    	
    } 
    
    public String getFragmentTag () {
    	return (fragmentTag);
    }
    
    
    // ////////////////// Popup management ///////////////////////////////////
    
    
	public synchronized void showPopup (String[] popupParams) {
        int stackSize = popupStack.size ();
        Log.d (logTag, "+++ showPopup +++ popupStack size = " + stackSize);
        
        // The stack is trimmed from the end, where the oldest popups sit, until at most ten
        // remain. The new popup then makes eleven. With 12 entries, indexes 11 and 10 are removed.
        while (stackSize > 10) {
        	Log.w (logTag, "popupStack.size () " + stackSize + " has reached max! Removing the oldest ones... ");
        	stackSize--;
        	// if we have a popup, get rid of it:
        	String[] oldParams = (String[]) popupStack.get (stackSize);
	        // The old fragment is committed with state loss allowed and executed at once, so the
	        // removal also goes through after state has been saved.
	        if (null != fragmentManager) {
	        	Fragment myFragment = fragmentManager.findFragmentByTag (oldParams[0]);
	        	FragmentTransaction ft = fragmentManager.beginTransaction ();
	        	if (myFragment != null) {
	        		ft.detach (myFragment);
	        		ft.remove (myFragment);
	        		ft.commitAllowingStateLoss ();
	        		Log.d (logTag, "showPopup ft.executePendingTransactions");
	        		fragmentManager.executePendingTransactions ();
	        	}
	        }
	        // The stack entry is dropped even when no fragment with that tag was found.
	        popupStack.remove(stackSize);
        }
        Log.d (logTag, "showPopup after removing oldies popupStack size = " + popupStack.size());
        
		// A saved state does not stop the popup; the attempt is only logged and still made below.
		if (stateSaved) {
			Log.w (logTag, "showPopup: theoretically I could not create PopupDialogFragment, mainActivitySaveInstanceState = " + stateSaved);
			Log.d (logTag, "asyncEventCurIndex = " + pendingPopups.size ());    
		}
		
		showPopupNow (popupParams);
    }
    
    
	private void showPopupNow (String[] popupParams) {
    	String curEventId = popupParams[0];
    	// The event id becomes the fragment tag, which is how removePopup and the stack trimming
    	// find the fragment again.
    	FragmentTransaction ft = fragmentManager.beginTransaction();
    	PopupFragmentDialog newFragment = PopupFragmentDialog.newInstance(popupParams);
    	Log.d (logTag, "--- MainActivity actualShowPopup calls ft.add");
        ft.add(R.id.popup_container, newFragment, curEventId);
        Log.d (logTag, "--- MainActivity actualShowPopup calls ft.attach");
        ft.attach (newFragment);        
        Log.d (logTag, "--- MainActivity actualShowPopup calls PopupFragmentDialog.show");
        
        try {
            // If show throws, the transaction is not committed: the fragment is taken back out of
            // it, the parameters are queued in pendingPopups, and the popup does not go on the
            // stack.
            ft.show (newFragment);
        } catch (Exception e) {
        	Log.e (logTag, "actualShowPopup: cannot show popup " + curEventId);
        	Log.e (logTag, "Exception: " + e.getMessage ());
        	
            ft.detach (newFragment);
        	ft.remove (newFragment);
        	
        	// Retry later in onPostResume()
        	pendingPopups.add (popupParams);
        	return;
        }
        
       	Log.d (logTag, "--- MainActivity actualShowPopup commitAllowingStateLoss");
        // The commit allows state loss, and executePendingTransactions runs it immediately, so the
        // fragment exists before its parameters are pushed.
        ft.commitAllowingStateLoss ();
        
        fragmentManager.executePendingTransactions ();

       	Log.d (logTag, "--- MainActivity actualShowPopup pushing popup onto popupStack");

       	// Newest popup goes to index 0; the back key drops index 0, the most recent one, and
       	// removePopup drops the entry of the id passed.
       	popupStack.add (0, popupParams);
    	Log.d (logTag, "actualShowPopup popupStack size is now = " + popupStack.size ());
    	Log.d (logTag, "actualShowPopup finished");
	}

	
	public void removePopup (String popupId) {
		String oldestId;
    	Log.d (logTag, "+++ removePopup +++ id = " + popupId);
        if (null != fragmentManager) {
        	// The tag lookup uses the id passed, and the plain commit is executed at once.
        	Fragment myFragment = fragmentManager.findFragmentByTag (popupId);
        	FragmentTransaction ft = fragmentManager.beginTransaction ();
        	if (myFragment != null) {
        		Log.d (logTag, "popupRemove ft.detach");
        		ft.detach (myFragment);
        		Log.d (logTag, "popupRemove ft.remove");
        		ft.remove (myFragment);
        		Log.d (logTag, "popupRemove ft.commit");
        		ft.commit ();
        		Log.d (logTag, "popupRemove ft.executePendingTransactions");
        		fragmentManager.executePendingTransactions ();
        	}
        }
        
        // Closing the popup with id sms_received_event also asks the SMS list to reload.
        if (popupId.equals ("sms_received_event")) {
	        Intent refreshIntent = new Intent ("SmsRefreshList");
	        sendBroadcast(refreshIntent);
        }
    	int stackSize = popupStack.size ();
        Log.d (logTag, "popupStack size = " + stackSize);
    	// Drop the closed popup's own entry, wherever it stands on the stack.
    	for (int index = 0; index < popupStack.size (); index ++) {
        	String[] popupParams = (String[]) popupStack.get (index);
        	oldestId = popupParams[0];
        	if (oldestId.equals (popupId)) {
	        	Log.d (logTag, "Removing from popupStack event " + oldestId);
	        	// Only the first matching entry is removed. The loop breaks at once, so removing
	        	// from the list while iterating skips nothing, and an id not on the stack leaves
	        	// the stack unchanged.
	        	popupStack.remove (index);
	        	break;
        	}
    	}
    	
    	Log.d (logTag, "removePopup finished, popupStack size = " + popupStack.size ());
	}
	
    public void startDateUpdates () {
		// Each call replaces the handler and task; onResume removes the old task before calling
		// this again.
		dateHandler = new Handler ();
		dateTask = new DateTickerRunnable (this);
		// The task's first step runs synchronously on the caller's thread.
		dateTask.run ();
    }

    @Override
	public void finish () { // Anwendung beenden  
    	// delayHandler is created in onCreate, so finish must not run before onCreate. The queued
    	// delayed and stage tasks are removed so that they do not fire after finishing.
    	delayHandler.removeCallbacks (delayTask);
    	if (stageHandler != null) {
    		stageHandler.removeCallbacks (stageTask);
    	}
    	try {
    		// An exception from stopAll is noted in finishFailed for onDestroy to handle, and
    		// super.finish in the finally block still runs.
    		MainActivityAgent.getInstance ().stopAll ();
        } catch (Exception e){
        	finishFailed = true;
        } finally {
        	super.finish ();
        }
    }   

    public void restartApp(){
        // The pending intent wraps a copy of the intent that started this activity.
        PendingIntent intent = PendingIntent.getActivity(getBaseContext(), 0, new Intent(getIntent()), 0);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm 1500 ms ahead relaunches the activity; RTC, unlike RTC_WAKEUP, does not
        // wake a sleeping device.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 1500, intent);
        // Finishing afterwards runs the overridden finish, which cancels the delayed tasks and
        // stops the agent.
        finish();
    } 
}
