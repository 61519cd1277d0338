/*
 * Reads the newest call log entry and, when it is a missed call, asks the main activity to show a
 * popup with its number, contact name and date. PhoneReceiver posts it with a 5 second delay after
 * the phone goes idle, which gives the call log time to record the call that just ended.
 */
package com.raltevan.telephony;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.tools.AppTools;

class CallLogReader implements Runnable {
	
	final PhoneReceiver receiver;
	
	CallLogReader(PhoneReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
			Uri allCalls = Uri.parse("content://call_log/calls");
    
			Cursor cur = null;
			int numberIndex, callTypeIndex, dateIndex;
			ContentResolver contentResolver = null;
    
			// If the receiver's context cannot give a ContentResolver, the read ends here with
			// only a log line and no query.
			try {
				contentResolver = receiver.context.getContentResolver();
			} catch(NullPointerException e) {
				Log.e("PhoneReceiver", "Invalid activity reference - (" + e.getMessage() + ")");
				return;
			} catch(Exception e) {
				Log.e("PhoneReceiver", "Invalid activity reference - (" + e.getMessage() + ")");
				return;
			}
                    
			//getting all call details from call log form android databasae
			cur = contentResolver.query(allCalls, new String[] {android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.CACHED_NAME,
				android.provider.CallLog.Calls.DATE, android.provider.CallLog.Calls.TYPE }, null, null, android.provider.CallLog.Calls.DATE + " DESC");
    
			// Rows are sorted by DATE descending, so the first row is the most recent call.
			callTypeIndex = cur.getColumnIndex(android.provider.CallLog.Calls.TYPE);   
			String mCallNumber;
			
			// check data availability
			boolean cursor_checks = cur.moveToFirst();
			// An empty call log only logs a message and skips the popup.
			if(cursor_checks) {       
				int intCallType = cur.getInt(callTypeIndex);
		      
				numberIndex   = cur.getColumnIndex(android.provider.CallLog.Calls.NUMBER);
				dateIndex = cur.getColumnIndex(android.provider.CallLog.Calls.DATE);        
		      
				mCallNumber = cur.getString(numberIndex);
				// retrieve contact name
				String mContactName = AppTools.getInstance().getContactName(receiver.context, mCallNumber);
				long mCallDate = cur.getLong(dateIndex);
		      
				Log.d("PhoneReceiver", mCallNumber);
		    
				// Only MISSED_TYPE is handled; incoming, outgoing and any other types leave the
				// switch with no action.
				switch(intCallType) {
				case android.provider.CallLog.Calls.MISSED_TYPE:
					// An unknown number gets the "unsaved contact" label in place of an empty name.
					if(mContactName == null || mContactName.equals(""))
						mContactName = receiver.context.getResources().getString(R.string.unsaved_contact);
						
					Log.d("PhoneReceiver", AppTools.getInstance().getDate(receiver.context, mCallDate));
					//type, number, name, date, raw date
					String[] popupFields = new String[] {"missed_call_event", mCallNumber, mContactName, AppTools.getInstance().getDate(receiver.context, mCallDate), cur.getString(dateIndex)};
					// When no main activity reference is held, the popup is dropped and only a log
					// line is written.
					MainActivity mainActivityContext = (MainActivity) AppTools.getInstance().getMainActivity(); // Get Main Activity reference
					if(mainActivityContext == null)
						Log.d("PhoneReceiver", "null MainActivityContext!");
					else
						mainActivityContext.showPopup(popupFields);
					break;
				}      
			} else {
				Log.d("PhoneReceiver", "--- Missing call");
			}
			// The cursor is closed after both the missed-call and the empty-log cases.
			cur.close();
	}
}
