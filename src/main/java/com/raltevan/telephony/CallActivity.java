package com.raltevan.telephony;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.raltevan.R;
import com.raltevan.tools.AppTools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// *********************************************************************************************************************
// **
// ** This class displays a dialog to answer incoming calls, and is activated from the PhoneReceiver broadcast receiver
// **
// *********************************************************************************************************************
public class CallActivity extends Activity implements
		android.view.View.OnClickListener {
	
	// Interfaces with dialer service.
	private ITelephony telephony;
	private ImageView contactImage;
	// Whether this Activity is currently shown
	private static boolean active = false;
	private String contactName = null;
	private String number = null;
		
	BroadcastReceiver callReceiver = null;

	@Override
	// Disable back key origin (back keys are used to leave this Activity)
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The preference is read on every key press, so a change takes effect without restarting
		// this Activity.
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
		boolean capture_mode=prefs.getBoolean("button_capture", true);
		// With "button_capture" on (the default), the back key is consumed and the dialog stays
		// open; otherwise normal back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && capture_mode) {
			// Return true because back key dismisses this dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Register receiver that closes this Activity when the call ends
		registerCallReceiver();
		
		// The receiver is registered before the layout is set, so an end-of-call broadcast
		// arriving during setup still closes this Activity.
		setContentView(R.layout.call_dialog_0);
		
		// Dismiss the keyguard so this Activity can be used right away
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		// Allow this Activity to be seen over the lock screen
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		// Keep the screen on
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Set the static flag that indicates this Activity is on the stack to true,
		// so that other broadcast receivers know we already are activated
		active = true;

		Button dialog_0_btn_answer = (Button) findViewById(R.id.dialog_0_btn_answer);
		dialog_0_btn_answer.setOnClickListener(this);

		Button dialog_0_btn_sendToVoicemail = (Button) findViewById(R.id.dialog_0_btn_sendToVoicemail);
		dialog_0_btn_sendToVoicemail.setOnClickListener(this);

		contactImage = (ImageView) findViewById(R.id.dialog_0_contact_image);
		// The launching Intent must carry extras with a "number" entry; CallLaunchThread always
		// puts one, though its value may be null.
		number = getIntent().getExtras().getString("number");		
		// Looks the contact up by phone number; the same URI is built again after answering
		// because the layout is replaced.
		String imageUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)).toString();
		Bitmap bmp;
		
		if( (bmp = loadContactPhoto(Uri.parse(imageUri))) != null )
			contactImage.setImageBitmap(bmp);
		else
			contactImage.setImageResource(R.drawable.ico_contact_default);
		
		TextView dialog_0_txt_0 = (TextView) findViewById(R.id.dialog_0_txt_0);
		TextView dialog_0_txt_1 = (TextView) findViewById(R.id.dialog_0_txt_1);
		
		// retrieve contact name
		contactName = AppTools.getInstance().getContactName(this, number);
		// getContactName must return non-null here, since equals is called on its result; an empty
		// result falls back to the "unknown caller" text.
		if(contactName.equals(""))
			contactName = getResources().getString(R.string.unknown_caller);
		
		dialog_0_txt_0.setText(contactName);

		// Show an empty number when none was passed
		if (number == null)
			dialog_0_txt_1.setText("");
		else
			dialog_0_txt_1.setText(number + "");

		// Initialise the TelephonyMnager
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        try {
			// Reads the private getITelephony accessor by reflection. If any step fails, telephony
			// stays null and the calls through it are skipped.
			Class clazz = Class.forName(tm.getClass().getName());
			Method method = clazz.getDeclaredMethod("getITelephony");
			method.setAccessible(true);
			telephony = (ITelephony)method.invoke(tm);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	 /** 
	  * This routine sends a media button press to the system
	*/
    private static void sendMediaKeyPress(Context context) {    	
        // Sends 2 intents (down and up) each for android.intent.action.MEDIA_BUTTON
        
        Intent i;
        // down
        i = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // The down and up events together form one headset-hook press. The order matters: a lone
        // down or up is not a full press.
        i.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        // Only receivers holding CALL_PRIVILEGED get this broadcast.
        context.sendOrderedBroadcast(i, "android.permission.CALL_PRIVILEGED");
        
        // up
        i = new Intent(Intent.ACTION_MEDIA_BUTTON);
        i.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(i, "android.permission.CALL_PRIVILEGED");
    } 

	// Unregisters the call receiver, clears the 'active' flag and closes this Activity
	public void dismiss() {
		// The null check makes dismiss safe to call twice, for example from a button and then from
		// the end-of-call broadcast.
		if (callReceiver != null) {
			unregisterReceiver(callReceiver);
			callReceiver = null;
			Log.d("CallActivity", "Leave Call_Activity_Receiver_DE-registerEventReceiver");
		}
		// Clearing the static flag tells other components that no call dialog is on screen.
		active = false;
		this.finish();
	}

	// Leaving without dismiss, e.g. by the back key, still unregisters and clears the flag.
	@Override
	protected void onDestroy() {
		if (callReceiver != null) {
			unregisterReceiver(callReceiver);
			callReceiver = null;
		}
		active = false;
		super.onDestroy();
	}

	// Answers, ends or rejects the call depending on the pressed button.
	// Answering depends on the Android version: from API 8 on, a headset
	// plug and a headset button press are simulated, below that the
	// ITelephony interface is used.
	@Override
	public void onClick(View v) {
		// The end-call button exists only in the in-call layout, and the two dialog buttons only
		// in the first layout, so each case runs only while its layout is shown.
		switch (v.getId()) {
					
			case R.id.dialog_0_btn_answer:
				// Simulate a headset plug and a headset button press to answer the call
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// The headset is reported as plugged (state 1) before the hook press and
					// unplugged (state 0) after it, so the press is read as coming from a headset.
					Intent headsetPlugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
					// Only dynamically registered receivers see these broadcasts; manifest
					// receivers are not woken.
					headsetPlugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					headsetPlugIntent.putExtra("state", 1);
					headsetPlugIntent.putExtra("name", "Headset");
					sendOrderedBroadcast(headsetPlugIntent, null); 
					sendMediaKeyPress(this);
					headsetPlugIntent.putExtra("state", 0);
					sendOrderedBroadcast(headsetPlugIntent, null); 
				}
				else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO){
					try {
						if (telephony != null)
							telephony.answerRingingCall();
					} catch (RemoteException e) {
						e.printStackTrace();
					}

				}
				
				// Change the ui
				setContentView(R.layout.call_dialog_incall);
				Button endCallButton = (Button) findViewById(R.id.btn_endCall_incall);
				endCallButton.setOnClickListener(this);
				Chronometer chron = (Chronometer) findViewById(R.id.chronometer_incall);
				chron.start();
				contactImage = (ImageView) findViewById(R.id.incall_image);	
				String imageUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)).toString();
				Bitmap bmp;			
				if( (bmp = loadContactPhoto(Uri.parse(imageUri))) != null )
					contactImage.setImageBitmap(bmp);
				else
					contactImage.setImageResource(R.drawable.ico_contact_default);
				
				TextView dialog_0_txt_0 = (TextView) findViewById(R.id.dialog_0_txt_0);
				TextView dialog_0_txt_1 = (TextView) findViewById(R.id.dialog_0_txt_1);
				
				// Set information
				dialog_0_txt_0.setText(contactName);
				if (number == null)
					dialog_0_txt_1.setText("");
				else
					dialog_0_txt_1.setText(number + "");
													
		        break;
		    case R.id.btn_endCall_incall:       
                // End the ongoing call
               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        	        // On API 8 and above, both the simulated hook press and endCall are used to
        	        // hang up.
        	        sendMediaKeyPress(this);  // hang up
        	       try {
        				if (telephony != null)
        					telephony.endCall();
        			} catch (RemoteException e) {
        				e.printStackTrace();
        			}
               }
				else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO){
					try {
						if (telephony != null)
							telephony.endCall();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				
				Chronometer chron_e = (Chronometer) findViewById(R.id.chronometer_incall);
				chron_e.stop();
				
				// Dismiss the dialog, it wont do anything after the call was ended
				dismiss();
								
				break;
			case R.id.dialog_0_btn_sendToVoicemail:
				// Just reject the call
				try {
					if (telephony != null)
						telephony.endCall();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
					
				// Dismiss the dialog, it wont do anything after the incoming call was rejected
				dismiss();
															
				break;
		}
	}

	
	/**
	 * Registers at most once per Activity; callReceiver doubles as the "still listening" marker
	 * that CallActivityReceiver checks.
	 */
	private void registerCallReceiver() {
		String logTag = "CallActivity";
		Log.d(logTag, "Enter Call_Activity_Receiver_registerEventReceiver");
		if(callReceiver == null) {
			IntentFilter filter = new IntentFilter("android.intent.action.CallActivity");
			callReceiver = new CallActivityReceiver(this);
			registerReceiver(callReceiver, filter);
			Log.d(logTag, "Leave Call_Activity_Receiver_registerEventReceiver");
		}
	}
	
	/**
	 * Returns null when the number matches no contact, the contact has no PHOTO_ID, or no Data row
	 * has that id. Example: PHOTO_ID "42" selects the Data row with _id 42.
	 */
	public Bitmap  loadContactPhoto(Uri contactUri) {
	     Bitmap photo = null;
	     Cursor c = getContentResolver().query(contactUri, new
	     String[] {  ContactsContract.Contacts.PHOTO_ID  }, null, null, null);

	     if (c.moveToFirst()) {
	          String photoIdStr = c.getString(c.getColumnIndex( ContactsContract.Contacts.PHOTO_ID));

	          if (photoIdStr != null){
	        	      Uri mPhotoUri = ContactsContract.Data.CONTENT_URI;

	        	           // A plain query: the cursor is closed below, so the Activity must not
	        	           // requery it on a restart.
	        	           Cursor photoCursor = getContentResolver().query(
	        	              mPhotoUri,  // The content URI
	        	              new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO},
	        	              "_id=?",  // The text column to use as the filter
	        	              new String[] { photoIdStr },  // The value to use as the row ID
	        	              null
	        	          );
	        	           if (photoCursor.moveToFirst()) {
	        	               byte[] photoBlob = photoCursor.getBlob(photoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
	        	               photo = BitmapFactory. decodeByteArray (photoBlob, 0, photoBlob.length);
	        	           }
	        	           photoCursor.close();
	          }
	     }
	     c.close();
	     return photo;
	}
}
