/*
 * Fragment that shows one event popup, chosen by element 0 of its "event" string array: missed
 * call, received SMS, remote localization, fired memo, remote configuration or add-to-phonebook.
 * newInstance stores the array as an argument; onCreate wakes the screen with a wake lock and
 * reads the array back, onCreateView inflates the layout for the type, and onActivityCreated fills
 * that layout and wires listeners through the matching show method. The package-private fields
 * hold the parsed event data, labels, saved audio state and timer that the separate listener
 * classes read through their dialog reference. onResume schedules the wake lock release one minute
 * later.
 */
package com.raltevan.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.tools.AppTools;

public class PopupFragmentDialog extends Fragment {
	/**
	 * Call fields, filled from args[1] onward by the missed call, add-to-phonebook and
	 * localization show methods; listeners read them when clicked.
	 */
	String
		callNumber = null,
		contactName = null,
		callFriendlyDate = null,
		callDate = null;
	
	/**
	 * SMS fields taken from args[1] to args[6]; the SMS listeners pass id and thread id to
	 * dismissSms and speak contact and body.
	 */
	String
		smsNumber = null,
		smsContact = null,
		smsId = null,
		smsThreadId = null,
		smsDate = null,
		smsBody = null;
	
	/**
	 * Memo fields from args[1] to args[3]; logTag is the log tag shared by this fragment and all
	 * its listeners.
	 */
	String
		memoMessage = null,
		memoTime = null,
		memoType = null,
		logTag = "PopupFragmentDialog";
	
	/**
	 * Set when either the view step or the fill step meets an unknown event type; onResume only
	 * logs it.
	 */
	private boolean unsupportedEvent = false;
	/**
	 * Only the localization popup assigns this; the confirm and don't-ring buttons and onDestroy
	 * cancel it.
	 */
	CountDownTimer countdownTimer = null;
	/**
	 * Labels shown in the localization popup and kept so the caller-name long press can speak
	 * them; they stay empty for other events.
	 */
	String primaryLabel = "";
	String secondaryLabel = "";
	
	/**
	 * Event array read back from the arguments in onCreate; element 0 is the type and the rest
	 * depend on it.
	 */
	private String[] eventArgs       = null;
	
	/**
	 * Layout inflated in onCreateView, null for unsupported types; show methods and the countdown
	 * look up their views through it.
	 */
	View rootView = null;
	
	/**
	 * Set only by the localization popup, which also fills savedVolume and savedRingerMode;
	 * confirm, don't-ring, timer finish and onDestroy restore from them.
	 */
	AudioManager audioManager = null;
	/**
	 * Acquired in onCreate; WakeLockReleaser lets it go after a minute.
	 */
	PowerManager.WakeLock wakeLock = null;
	
	int savedVolume = 0;
	int savedRingerMode = 0;
			
	/**
	 * Fragment arguments survive re-creation of the fragment, so the event array travels in the
	 * Bundle under "event" rather than through a constructor.
	 */
	public static PopupFragmentDialog newInstance(String[] event) {
		Log.d("PopupFragmentDialog", "+++ newPopup +++");
		PopupFragmentDialog f = new PopupFragmentDialog();

		//to send arguments before onCreate()
		Bundle args = new Bundle();	
		args.putStringArray("event", event);

		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(logTag, "+++ onCreate () +++");
		super.onCreate(savedInstanceState);
		PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
		// A bright-screen lock with ACQUIRE_CAUSES_WAKEUP turns the screen on as the popup
		// arrives.
		wakeLock = pm.newWakeLock
			(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"POPUP"
			);
		wakeLock.acquire();
		Log.d(logTag, "PopupFragmentDialog tag = " + getTag());
		
		//once inside the view, get the parameter passed in newInstance
		eventArgs = getArguments().getStringArray("event");
	}
	
	@Override
	public void onResume () {
		boolean appRunning;
		
		Log.i(logTag, "+++ onResume () +++");
		Log.d(logTag, "PopupFragmentDialog tag = " + getTag());
		
		super.onResume();
		appRunning = AppTools.getInstance().isAppRunning();
		Log.i(logTag, "unsupportedEvent = " + unsupportedEvent);
		Log.i(logTag, "appRunning       = " + appRunning);
		
		if (unsupportedEvent || !appRunning) {
			Log.i(logTag, "Unsupported event or AppNotRunning");
			//TODO: remove popup and do something more?
		}
		// Every resume posts a new release task 60000 ms (one minute) later; later runs find the
		// lock no longer held and do nothing.
		Handler handler = new Handler();
		handler.postDelayed(new WakeLockReleaser(this), 60000); //1m
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(logTag, "+++ onCreateView () +++");
		
		View v = null;
		//set layout of PopupFragmentDialog with the parameter previously 
		//passed in this fragment, each type of event has a different layout
		String[] event = getArguments().getStringArray("event");
		// The type string picks the layout; an unknown type leaves v null, so the fragment has no
		// view and onActivityCreated skips filling it.
		String eventType = event[0];
		
		if(eventType.equals("missed_call_event")) {
			v = inflater.inflate(R.layout.dialog_missed_call, container, false);
		} else if (eventType.equals("sms_received_event")) {
			v = inflater.inflate(R.layout.dialog_sms_received, container, false);
		} else if (eventType.equals("remote_localization_event")) {
			v = inflater.inflate(R.layout.dialog_remote_localization, container, false);
		} else if (eventType.equals("memo_fired_event")) {
			v = inflater.inflate(R.layout.dialog_memo_fired, container, false);
		} else if (eventType.equals("remote_config_event")) {
			v = inflater.inflate(R.layout.dialog_remote_config, container, false);
		} else if (eventType.equals("add_to_phonebook_event")) {
			v = inflater.inflate(R.layout.dialog_add_to_phonebook, container, false);
		} else {
			Log.e(logTag, "Unsupported event type = " + eventType);
			unsupportedEvent = true;
		}
		rootView = v;
		
		return v;
	}
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		String eventType;
		
		super.onActivityCreated(savedInstanceState);
		
		//we need to wait for creation of the view to show the view components
		if (eventArgs != null && rootView != null) {
			eventType = eventArgs[0];
			if(eventType.equals("missed_call_event")) {
				showMissedCallEvent(eventArgs);
			} else if (eventType.equals("sms_received_event")) {
				showSmsReceivedEvent(eventArgs);
			} else if (eventType.equals("remote_localization_event")){
				showRemoteLocalizationEvent(eventArgs);
			} else if (eventType.equals("memo_fired_event")) {
				showMemoFiredEvent(eventArgs);
			} else if (eventType.equals("remote_config_event")) {
				showRemoteConfigEvent(eventArgs);
			} else if (eventType.equals("add_to_phonebook_event")) {
				showAddToPhonebookEvent(eventArgs);
			} else {
				Log.e(logTag, "Unsupported event type = " + eventType);
				unsupportedEvent = true;
			}
		}
	}
	
	@Override
	public void onPause() {
		Log.i(logTag, "+++ onPause () +++");
		Log.d(logTag, "PopupFragmentDialog tag = " + getTag());
		
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		Log.i(logTag, "+++ onDestroy () +++");
		Log.d(logTag, "PopupFragmentDialog tag = " + getTag());
		// Only the localization popup starts a countdown; cancelling it keeps onFinish from
		// running after the fragment is gone, and the saved audio settings are restored.
		if (eventArgs[0].equals("remote_localization_event") && countdownTimer != null) {
			// Cancelling before release stops further ticks, so no tick calls startTone on a
			// generator that has already been freed.
			countdownTimer.cancel();
			((RingCountdownTimer) countdownTimer).release();
			audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, savedVolume, 0);
			audioManager.setRingerMode(savedRingerMode);
		}
		super.onDestroy();
	}
	
	@Override
	public void onDetach () {
		Log.i(logTag, "+++ onDetach () +++");
		Log.d(logTag, "PopupFragmentDialog tag = " + getTag());
		super.onDetach();
	}
	
	/**
	 * Expects args[1] number, args[2] contact name, args[3] friendly date and args[4] raw date.
	 */
	private void showMissedCallEvent(String[] args) {
		callNumber = args[1];
		contactName = args[2];
		callFriendlyDate = args[3];
		callDate = args[4];
		Log.i(logTag, "           callFriendlyDate = " + callFriendlyDate);
		Log.i(logTag, "           callDate         = " + callDate);
		// An empty contact name falls back to the no_contact string, both on screen and in
		// anything the listeners speak.
		if(contactName.equals("")) {
			contactName = getResources().getString(R.string.no_contact);
		}
		rootView.findViewById(R.id.missed_call_button_dial).setOnClickListener(new DialClickListener(this));
		rootView.findViewById(R.id.missed_call_button_dismiss).setOnClickListener(new DismissClickListener(this));
		rootView.findViewById(R.id.diag_call_button_dismiss_phone).setOnLongClickListener(new MissedCallLongClickListener(this));
		// The numbers "-1", "-2" and "-3" are replaced by the unknown_number string; listeners
		// read callNumber at click time, so they see the replacement too.
		if(callNumber.equals("-1") || callNumber.equals("-2") || callNumber.equals("-3")) {
			callNumber = getResources().getString(R.string.unknown_number);
		}
		((TextView)rootView.findViewById(R.id.diag_call_textview_contact)).setText(contactName);
		((TextView)rootView.findViewById(R.id.diag_call_textview_phone)).setText(callNumber);
		((TextView)rootView.findViewById(R.id.diag_call_textview_current_date)).setText(callFriendlyDate);
	}
	
	private void showAddToPhonebookEvent (String[] args) {
		callNumber = args[1];
		// A null, empty, "-1", "-2" or "-3" number cannot be added, so the popup removes itself at
		// once instead of wiring its buttons.
		if (callNumber == null || callNumber.equals("") || callNumber.equals("-1") || callNumber.equals("-2") || callNumber.equals("-3")
		) {
			Log.e(logTag, "callNumber is null, empty or unknown");
			//dismiss popup if number is incorrect
			MainActivity mainActivity = 
				(MainActivity) PopupFragmentDialog.this.getActivity();
			if (mainActivity != null) {
				Log.d(logTag, "+++ onClick +++ Removing PopupFragmentDialog from transaction");
				mainActivity.removePopup(getTag());
			}
		} else {
			rootView.findViewById(R.id.call_host_add_button_add).setOnClickListener(new AddContactClickListener(this));
			rootView.findViewById(R.id.call_host_add_button_close).setOnClickListener(new CloseClickListener(this));
			rootView.findViewById(R.id.add_call_button_phone).setOnLongClickListener(new CallLongClickListener(this));
			((TextView)rootView.findViewById(R.id.call_host_add_button_phone)).setText(callNumber + "\n" + 
															getResources().getString(R.string.string_not_in_phonebook));
		}
	}
	
	/**
	 * Expects number, contact, date, body, id and thread id in args[1] to args[6].
	 */
	private void showSmsReceivedEvent(String[] args) {
		smsNumber   = args[1];
		smsContact  = args[2];
		smsDate     = args[3];
		smsBody     = args[4];
		smsId       = args[5];
		smsThreadId = args[6];
		
		Log.i(logTag, "From args: msgNumber   = " + smsNumber);
		Log.i(logTag, "           msgContact  = " + smsContact);
		Log.i(logTag, "           msgData     = " + smsDate);
		Log.i(logTag, "           msgId       = " + smsId);
		Log.i(logTag, "           msgThreadId = " + smsThreadId);
		if(smsContact.equals("")) {
			smsContact = getResources().getString(R.string.no_contact);
		}
		// The SMS layout reuses the missed-call button ids: the dismiss id gets the SMS dismiss
		// handler and the dial id gets the reply handler.
		rootView.findViewById(R.id.missed_call_button_dismiss).setOnClickListener(new SmsDismissListener(this));
		rootView.findViewById(R.id.missed_call_button_dial).setOnClickListener(new SmsReplyListener(this));
		rootView.findViewById(R.id.sms_dismiss_phone).setOnLongClickListener(new SmsLongClickListener(this));
		((TextView)rootView.findViewById(R.id.diag_call_textview_current_date)).setText(smsDate);
		((TextView)rootView.findViewById(R.id.diag_call_textview_contact)).setText(smsContact);
		TextView smsTextView = ((TextView)rootView.findViewById(R.id.msg_sms_text));
		smsTextView.setText(smsBody);
		// ScrollingMovementMethod lets a long body scroll inside the line cap set below.
		smsTextView.setMovementMethod(new ScrollingMovementMethod());
		MainActivity mainActivity = 
				(MainActivity) PopupFragmentDialog.this.getActivity();
		if (mainActivity != null) {
			// Line cap by screen height: up to 320 gives 4 lines, 321 to 480 gives 6 and anything
			// taller 10, e.g. 480 gives 6 and 800 gives 10; without an attached activity no cap is
			// set.
			int screenHeight = mainActivity.screenHeight;
			if (screenHeight <= 320) {
				smsTextView.setMaxLines(4);
			} else if (screenHeight <= 480) {
				smsTextView.setMaxLines(6);
			} else {
				smsTextView.setMaxLines(10);
			}
		}
		smsTextView.setOnLongClickListener(new SmsTextLongClickListener(this));
	}
	
	/**
	 * Expects args[1] number and args[2] contact name.
	 */
	private void showRemoteLocalizationEvent(String[] args) {
		callNumber = args[1];
		contactName = args[2];
		Log.i(logTag, "From args: callNumber     = " + callNumber);
		Log.i(logTag, "           callCachedName = " + contactName);
		
		audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
		// The current notification volume and ringer mode are saved before being forced up, so
		// each exit path can put them back.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		savedRingerMode = audioManager.getRingerMode();
		
		// Silent and vibrate are lifted to normal and the notification stream is raised to its
		// maximum, the stream the countdown beeps play on.
		if(savedRingerMode == AudioManager.RINGER_MODE_SILENT || savedRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), 0);
		
		if (contactName.equals("")) {
			contactName = getResources().getString(R.string.no_contact);
		}
		
		rootView.findViewById(R.id.locate_bt_confirm).setOnClickListener(new LocateConfirmListener(this));
		rootView.findViewById(R.id.locate_bt_dontring).setOnClickListener(new RingerRestoreListener(this));
		
		// The caller name becomes the long-press prefix, so it is spoken before both labels.
		final String caller_name = contactName;
		((TextView)rootView.findViewById(R.id.locate_tv_ldata)).setText(caller_name);
		primaryLabel = getResources().getString(R.string.string_locate_will_retrieve_location);
		((TextView)rootView.findViewById(R.id.msg_sms_text)).setText(primaryLabel);
		secondaryLabel = getResources().getString(R.string.string_locate_will_turn_ringer_on);
		((TextView)rootView.findViewById(R.id.locate_tv_autoring_sdata)).setText(secondaryLabel);
		
		rootView.findViewById(R.id.locate_tv_callername).setOnLongClickListener(new CachedNameLongClickListener(this, caller_name));
		
		Log.d(logTag, "Starting countdown");
		// 60000 ms in 1000 ms ticks gives about sixty beeps, after which onFinish starts the
		// location service unless a button cancels the timer first.
		countdownTimer = (new RingCountdownTimer (this, 60000, 1000)).start();
	}
	
	
	/**
	 * Expects args[1] config type ("memo" or "contact"), args[2] name and args[3] action.
	 */
	private void showRemoteConfigEvent(String[] args) {
		Log.d(logTag, "RemoteConfigEvent, displaying popup");
		String configType = args[1];
		String configName = args[2];
		String action     = args[3];
		// The spoken text is will_configure, ". ", name, type word, ". ", action; the type word
		// follows the name directly, e.g. type memo, name N, action A gives "<will_configure>.
		// N<memo>. A", and other types add no word.
		String textToSpeech = getResources().getString(R.string.will_configure);
		textToSpeech += ". ";
		textToSpeech += configName;
		if (configType.equals("memo")) {
			textToSpeech += getResources().getString(R.string.memo);
		} else if (configType.equals("contact")) {
			textToSpeech += getResources().getString(R.string.string_contact);
		}
		textToSpeech += ". ";
		textToSpeech += action;
		
		// This layout reuses the memo_bt_dismiss id for its dismiss button.
		rootView.findViewById(R.id.memo_bt_dismiss).setOnClickListener(new DismissListener(this));
		
		rootView.findViewById(R.id.remote_config_textview_configuration).setOnLongClickListener(new RemoteConfigLongClickListener (this, textToSpeech));
		((TextView)rootView.findViewById(R.id.remote_config_textview_name)).setText(configName);
		TextView tvType = ((TextView)rootView.findViewById(R.id.remote_config_textview_type));
		
		// Types other than memo or contact leave the type label with its layout text.
		if (configType.equals("memo")) {
			tvType.setText(getResources().getString(R.string.memo));
		} else if (configType.equals("contact")) {
			tvType.setText(getResources().getString(R.string.string_contact));
		}
		((TextView)rootView.findViewById(R.id.remote_config_textview_action)).setText(action);
	}
	
	
	/**
	 * Expects args[1] message, args[2] type as a decimal string and args[3] time.
	 */
	private void showMemoFiredEvent(String[] args) {
		Log.d(logTag, "MemoFiredEvent, displaying popup");
		memoMessage   = args[1];
		memoType      = args[2];
		memoTime      = args[3];

		// This generator is never used; it is released at the end of this method.
		ToneGenerator mandatoryVolume = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
		
		Log.i(logTag, "From args: msgMemo  = " + memoMessage);
		Log.i(logTag, "           timeMemo = " + memoTime);
		Log.i(logTag, "           memoType = " + memoType);
		//if done, ALLWAYS dimiss
		rootView.findViewById(R.id.memo_bt_dismiss).setOnClickListener(new DismissButtonListener(this));
		((TextView)rootView.findViewById(R.id.memo_tv_time)).setText(memoTime);
		((TextView)rootView.findViewById(R.id.memo_tv_message)).setText(memoMessage);
		TextView memoTextView = ((TextView)rootView.findViewById(R.id.memo_tv_description));
		ImageView memoImageView = ((ImageView) rootView.findViewById(R.id.memo_iv));
		View memoLongClickTextView = rootView.findViewById(R.id.memo_description_container);
		String[] eventTypes = getResources().getStringArray(R.array.memo_types_array); //get types text values from resource
		String currentType;
		
		//change image based on memo type
		int iconId;
		// A non-numeric type makes parseInt throw NumberFormatException, which nothing here
		// catches.
		int type = Integer.parseInt(memoType);
		
		// Types 0 to 5 index memo_types_array, which therefore needs at least six entries, and
		// pick a matching icon; any other number, e.g. 7 or -1, shows the literal "Memo" with the
		// generic icon.
		switch(type){
		case 0:
			currentType = eventTypes[type];
			iconId = R.drawable.ic_event;
			break;
		case 1:
			currentType = eventTypes[type];
			iconId = R.drawable.ic_birthday;
			break;
		case 2:
			currentType = eventTypes[type];
			iconId = R.drawable.ic_training;
			break;
		case 3:
			currentType = eventTypes[type];
			iconId = R.drawable.ic_study;
			break;
		case 4:
			currentType = eventTypes[type];
			iconId = R.drawable.ic_appt;
			break;
		case 5:
			currentType = eventTypes[type];
			iconId = R.drawable.ic_work;
			break;
		default:	
			currentType = "Memo";
			iconId = R.drawable.ic_memo;
			break;
		}
		
		memoTextView.setText(currentType);
		// The long press speaks this type label followed directly by the memo message.
		memoLongClickTextView.setOnLongClickListener(new MemoLongClickListener (this, currentType));
		
		// The default notification sound plays once on the notification stream.
		Uri toneLocation = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// The completion listener releases the player after playing; a failed setup releases it
		// at once.
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(this.getActivity(), toneLocation);
			mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			mp.prepare();
			mp.setOnCompletionListener(new PlaybackCompletionListener(this));
			mp.start();
		} catch (IllegalArgumentException e) {
			Log.e(logTag, "IllegalArgumentException: " + e.getMessage());
			mp.release();
		} catch (SecurityException e) {
			Log.e(logTag, "SecurityException: " + e.getMessage());
			mp.release();
		} catch (IllegalStateException e) {
			Log.e(logTag, "IllegalStateException: " + e.getMessage());
			mp.release();
		} catch (Exception e) {
			Log.e(logTag, "Exception: " + e.getMessage());
			mp.release();
		}
		
		memoImageView.setImageResource(iconId);
		mandatoryVolume.release();
	}
}
