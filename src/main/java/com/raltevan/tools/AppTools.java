/*
 * Holds one shared helper, reached through getInstance, for several jobs: contact lookups, SMS and
 * call-log updates through the content resolver, timestamp formatting, custom toasts and SOS
 * sending. State lives in the instance (two timestamps, an enabled flag, the main activity) plus a
 * static context. init(Activity) stores the activity and context, and init() stamps both
 * timestamps with the current time. Many public methods only forward to another method here, so
 * behaviour changes belong in the target method.
 */
package com.raltevan.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.MainActivityAgent;
import com.raltevan.R;
import com.raltevan.localization.LocationManagementService;
import com.raltevan.sms.SmsSenderService;
import com.raltevan.sms.SmsLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppTools {
	
	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static AppTools instance = null;
	/**
	 * Tag used for every Log call in this class.
	 */
	private final String logTag = "UtilityMgr";
	/**
	 * Set to the current time by updateTimestamps and read back by getLastTime and
	 * getStartTimestamp.
	 */
	private long lastTime = 0;
	/**
	 * Also set by updateTimestamps, but can be overwritten alone through setSavedTime or
	 * saveLastTimestamp; read by getSavedTime and getLastTimestamp.
	 */
	private long savedTime = 0;
	/**
	 * While false, getMainActivity returns null and isAppRunning reports false; starts true.
	 */
	private boolean enabled = true;
	private final String appName = "demoapp";
	/**
	 * Static, so it is shared beyond the singleton; init(Activity) stores the activity itself
	 * here, not its application context.
	 */
	private static Context appContext = null;
	/**
	 * Set only by init(Activity).
	 */
	private Activity mainActivity = null;
	
	
	// separateur 
	public static String separator = "~";
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private AppTools()
	{
		
	}
	
	/**
	 * Instance partagée par toutes les classes de l'application
	 */
	public static AppTools getInstance()
	{
		// The class lock keeps two threads from each creating an instance on first use.
		synchronized(AppTools.class)
		{
			if(instance == null)
			{
				instance = new AppTools();
				
			}
		}
		return instance;
	}
	
	public String getContactName(Context context, String aNumber)
	{
		// Returned unchanged when context is null.
		String response = aNumber;
		
		if(context != null)
		{
			// null, "-1" and "-3" map to the all-addresses label; "-2" and the empty string map to
			// the group label below.
			if(aNumber == null || aNumber.equals("-1") || aNumber.equals("-3")) // -1 ou -3
			{
				response = context.getResources().getString(R.string.all_address);
			}
			else if(aNumber.equals("-2")||aNumber.equals(""))  // -2 ou vide
			{
				response = context.getResources().getString(R.string.group_address);
			}
			else
			{
				Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(aNumber));
				
				// Asks the contacts provider for the display name of a contact whose number
				// matches the encoded aNumber.
				Cursor cursor = context.getContentResolver().query(uri, new String[]{PhoneLookup.DISPLAY_NAME}, null, null, null);
				
				// Cleared first, so a number with no matching contact yields the empty string
				// rather than the number itself.
				response = "";
				if(cursor.moveToFirst()) // pointer la contact
				{
					response = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
				}
				cursor.close(); // libérer les ressources associées au curseor
			}
		}
		return response;
	}
	
	public String getContactPhotoId(Context context, String aNumber)
	{
		// With a null context the number itself comes back.
		String response = aNumber;
		
		if(context != null)
		{
			// Every special code, and also null or empty, gives the photo id "1" without a query.
			if(aNumber == null || aNumber.equals("-1") || aNumber.equals("-3") 
					|| aNumber.equals("-2") || aNumber.equals("")) // -1 ou -3 ou -2 ou vide
			{
				response = "1";
			}
			else
			{
				// pattern especifique à recherche
				Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, aNumber);
				
				// exécute la requête et retourne le cursor associé
				Cursor cursor = context.getContentResolver().query(uri, new String[]{PhoneLookup.PHOTO_ID}, null, null, null);
				
				// Empty when no contact matches the number.
				response = "";
				if(cursor.moveToFirst()) // pointer la contact
				{
					response = cursor.getString(cursor.getColumnIndex(PhoneLookup.PHOTO_ID));
				}
				cursor.close(); // libérer les ressources associées au curseor
			}
		}
		return response;
	}
	
	@SuppressLint("SimpleDateFormat")
	public String formatTimestamp(Context pContext, long timestamp)
	{
		Date date = new Date(timestamp);
		// Produces day-month-year and 24-hour time joined by a space, in the device's default time
		// zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		
		return dateFormat.format(date) + " " +timeFormat.format(date);
	}
	
	@SuppressLint("SimpleDateFormat")
	public String formatRelativeTimestamp(Context context, long timestamp)
	{
		Date date = new Date(timestamp);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		
		String dateText = dateFormat.format(date);
		String timeText = timeFormat.format(date);
		String retime = dateText + " " + timeText;
		// The equality tests below match only if MainActivityAgent returns dates in the same
		// dd-MM-yyyy form; otherwise the full date and time is returned.
		String todayDate =MainActivityAgent.getInstance().getTodayDate();
		String yesterdayDate =MainActivityAgent.getInstance().getYesterdayDate();
		MainActivityAgent.getInstance().getTomorrowDate();
		//we check if date is same to put word "Today" or "yesterday" before the time
		if (dateText.equals(todayDate))
		{
			// A timestamp from today returns the today label, a space and HH:mm, dropping the
			// date.
			retime =  context.getResources().getString(R.string.today_msg_label)+ " " +timeText;
		}
		else if (dateText.equals(yesterdayDate))
		{
			retime = context.getResources().getString(R.string.yesterday_msg_label) + " "+timeText;
		}
		
		return retime;
	}
	
	// suppresion des Messages
	public boolean deleteSms(Context context, String smsId, String threadId)
	{
		boolean response = false;
		
		if(context == null)
		{
			Log.d(logTag, "removeSmsFromInbox null context!");
		}
		
		else if(!smsId.equals(""))
		{
			// Messages known to SmsLoader as fake are removed there first; the system SMS store is
			// touched only when that call returns false.
			if(SmsLoader.removeFakeSms(smsId))
			{
				response = true;
			}
			else if(!threadId.equals(""))
			{
				// Both thread and id must match, so a wrong threadId deletes nothing and the
				// method returns false.
				int deleted = context.getContentResolver().delete(Uri.parse("content://sms"), "thread_id=? and _id=?",
																  new String[] {threadId, smsId});
				response = deleted != 0;
			}
		}
		return response;
	}
	
	public boolean markSmsRead(Context context, String smsId, String threadId)
	{
		boolean response = false;
		
		if(context != null)
		{
			Log.d(logTag, "setReadSmsOfInbox: msgId = " + smsId + ", threadId = " + threadId);
			// Both ids must be non-empty; otherwise nothing is updated and false comes back.
			if(!smsId.equals("") && !threadId.equals(""))
			{
				try {
					ContentResolver resolver = context.getContentResolver();
					Uri uri = Uri.parse("content://sms");
					String[] args = new String[]{threadId, smsId};

					// The cursor over the SMS store is read only to get the name of the read
					// column.
					Cursor cursor = resolver.query(uri, null, null, null, null);
					ContentValues values = new ContentValues();
					
					values.put(cursor.getColumnName(cursor.getColumnIndex("read")), "1"); // --- message marked as read
					
					// Only the row matching both threadId and smsId gets read set to 1.
					int changed = resolver.update(uri, values, "thread_id=? and _id=?", args);
					Log.d(logTag, "--- setReadSmsOfInbox: changed = " + changed);
					
					cursor.close();
					
					response = changed != 0;
				}
				catch (NullPointerException e) {
					// A NullPointerException, such as from a null cursor, is logged here and the
					// method returns false.
					Log.e(logTag, "setReadSmsOfInbox " + e.getMessage());
				}
			}
		}
		return response;
	}
	
	public boolean markCallRead(Context context, String number, String dateTime)
	{
		boolean response = false;
		
		// An empty number or dateTime skips the update and returns false.
		if(context != null && !number.equals("") && !dateTime.equals(""))
		{
			 try {
				 
	                ContentResolver localContentResolver = context.getContentResolver();
	                Uri uri = Uri.parse("content://call_log/calls");
	                String argNumberDate[] = new String[] {number, dateTime};
	                Cursor cursor = localContentResolver.query(uri, null, null, null, null);
	                ContentValues cv = new ContentValues();
	                
	                cv.put(cursor.getColumnName(cursor.getColumnIndex("new")), "0");
	                // new is cleared on every version; is_read is set only from API 14 on.
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	                {
	                    cv.put(cursor.getColumnName(cursor.getColumnIndex("is_read")), "1");
	                }
	                
	                // Rows must match number and date exactly as text, so dateTime has to be the
	                // stored date value in milliseconds, written as a string.
	                int changed = localContentResolver.update(uri, cv, "number=? and date=?", argNumberDate);
	                Log.d(logTag, "--- setCallAcknowledged: changed = " + changed);
	                
	                cursor.close();
	                
	                response = changed != 0;
	            }
	            
	            catch (NullPointerException e) {
	                Log.e(logTag, "setCallAcknowledged " + e.getMessage());
	            }
	        }
		
		return response;
	}

	public void updateTimestamps()
	{
		
		// Both timestamps take the same value, so right after this getStartTimestamp and
		// getLastTimestamp agree.
		lastTime = new Date().getTime();
		savedTime = lastTime;
	}

	public long getLastTime()
	{
	
		return lastTime;
	}

	public void setEnabled(boolean enabled) {

		this.enabled = enabled;
	}

	public boolean isEnabled() {
		
		return enabled;
	}
	
	public void setAppContext(Context appContext)
	{
		// Static write: every later caller of getAppContext or getContext sees the context set
		// last here.
		AppTools.appContext = appContext;
	}


	
	public Context getAppContext()
	{
		return appContext;
	}
	
	// TOASTS
	public void showToast(Context appContext, String msg)
	{
		// The toast is built on the application context, while the layout is inflated from the
		// given context; the layout must contain toast_msg_view.
		Toast toast = new Toast(appContext.getApplicationContext());
		toast.setDuration(Toast.LENGTH_LONG);
		// Shown at the top, horizontally centred, for the long duration.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		LayoutInflater inflater = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View view = inflater.inflate(R.layout.toast_layout, null);
		toast.setView(view);
		
		TextView label = (TextView)view.findViewById(R.id.toast_msg_view);
		label.setText(msg);
		toast.show();
	}
	
	public void showCenteredToast(Context appContext, String msg)
	{
		Toast toast = new Toast(appContext.getApplicationContext());
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// Centred, with margins of 10% of the screen on each axis.
		toast.setMargin(0.1f, 0.1f);
		
		LayoutInflater inflater = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View view = inflater.inflate(R.layout.toast_layout, null);
		toast.setView(view);
		
		TextView label = (TextView)view.findViewById(R.id.toast_msg_view);
		label.setText(msg);
		toast.show();
	}
	public void setSavedTime(long seconds)
	{
		
		// Stored as given, with no unit conversion; lastTime is left alone.
		this.savedTime = seconds;
		
	}

	public long getSavedTime()
	{
		return savedTime;
	}
	
	// SOS: the text goes to every SOS number set, as SosActivity sends it
	public void sendSosMessage(Context context, String msg)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true, so the position is sent unless the preference was turned off.
		boolean sendPos = prefs.getBoolean("sos_send_position_sms", true);
		// Up to three recipients; each number that is set gets its own service start.
		String[] keys = {"sos_phone_number", "sos_phone_number_2", "sos_phone_number_3"};
		
		for(String key : keys)
		{
			String number = prefs.getString(key, "");
			// Unset or empty numbers are skipped and logged.
			if(number == null || number.equals(""))
			{
				Log.d(logTag, "sendSosMessage: " + key + " not set");
				continue;
			}
			// With the position, the location service sends the text and where the phone is
			Intent intent = new Intent(context, sendPos ? LocationManagementService.class : SmsSenderService.class);
			// The two services read the number under different extra keys: sos_sms for the
			// location service, phoneNumber for the SMS sender.
			intent.putExtra(sendPos ? "sos_sms" : "phoneNumber", number);
			intent.putExtra("message", msg);
			context.startService(intent);
		}
	}
	
	public String escapeHash(String fromStr)
	{
		String str = "";
		
		for(int i = 0; i < fromStr.length(); i++)
		{
			char ch = fromStr.charAt(i);
			// Each '#' becomes its percent-encoding, so "*123#" becomes "*123%23"; other
			// characters pass through unchanged.
			if(ch == '#')
			{
				str += Uri.encode("#");
			}
			else
			{
				str += ch;
			}
			
		}
		return str;
	}

	public void init()
	{
		// Sets both timestamps to now.
		updateTimestamps();
	}
	
	public void init(Activity activity)
	{
		mainActivity = activity;
		// The activity itself becomes the shared context.
		setAppContext(activity);
	}
	
	public Context getContext()
	{
		return getAppContext();
	}
	
	// null once the main activity has stopped everything
	public Activity getMainActivity()
	{
		return isEnabled() ? mainActivity : null;
	}
	
	public boolean isAppRunning()
	{
		return isEnabled();
	}
	
	public void setActive(boolean active)
	{
		setEnabled(active);
	}
	
	public void showMessage(Context context, String msg)
	{
		showToast(context, msg);
	}
	
	public void showErrorMessage(Context context, String msg)
	{
		showCenteredToast(context, msg);
	}
	
	public String formatDate(Context context, long timestamp)
	{
		// formatDate and getDate give identical results, both using the today and yesterday
		// labels.
		return formatRelativeTimestamp(context, timestamp);
	}
	
	public String getDate(Context context, long timestamp)
	{
		return formatRelativeTimestamp(context, timestamp);
	}
	
	// local midnight of today
	public long getTodayMillis()
	{
		Calendar c = Calendar.getInstance();
		// Clearing hour, minute, second and millisecond in the default time zone gives local
		// midnight in epoch milliseconds.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
	
	public long getStartTimestamp()
	{
		// Reads lastTime, which only updateTimestamps changes.
		return getLastTime();
	}
	
	public long getLastTimestamp()
	{
		// Reads savedTime, so it reflects whichever came later: saveLastTimestamp or
		// updateTimestamps.
		return getSavedTime();
	}
	
	public void saveLastTimestamp(long timestamp)
	{
		setSavedTime(timestamp);
	}
	
	public String lookupContactName(Context context, String aNumber)
	{
		return getContactName(context, aNumber);
	}
	
	public String lookupContactPhoto(Context context, String aNumber)
	{
		return getContactPhotoId(context, aNumber);
	}
	
	public String normalizeNumber(String number)
	{
		return escapeHash(number);
	}
	
	public boolean deleteMessage(Context context, String smsId, String threadId)
	{
		return deleteSms(context, smsId, threadId);
	}
	
	public void dismissSms(Context context, String smsId, String threadId)
	{
		// Dismissing only marks the message read; the boolean result is discarded.
		markSmsRead(context, smsId, threadId);
	}
	
	// makes sure the photo folder exists on the external storage
	public void prepareFileLocation(Context context, String location)
	{
		File dir = new File(Environment.getExternalStorageDirectory(), location);
		// An existing directory is left alone; mkdirs also creates missing parents, and a failure
		// is only logged.
		if(!dir.exists() && !dir.mkdirs())
		{
			Log.w(logTag, "prepareFileLocation: cannot create " + dir);
		}
	}

}
