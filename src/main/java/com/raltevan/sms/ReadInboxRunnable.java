/*
 * Reads inbox messages newer than the timestamp stored by AppTools and shows a popup on the main
 * activity for each one. It then saves the newest date seen and broadcasts SmsRefreshList so the
 * list reloads. The stored value is also copied into the receiver's lastTimestamp field before the
 * query. The saved timestamp works as a high-water mark, so the next run sees only messages that
 * arrived after this run.
 */
package com.raltevan.sms;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.raltevan.MainActivity;
import com.raltevan.tools.AppTools;

class ReadInboxRunnable implements Runnable { 
	final SmsReceiver receiver;

	ReadInboxRunnable(SmsReceiver receiver) {
		this.receiver = receiver;
	} // ReadInboxRunnable constructor

	@Override
	public void run() {
		final String SMS_URI_INBOX = "content://sms/inbox";
    	ContentResolver contentResolver;
    	long latestTimestamp;
    	
    	Uri uri = Uri.parse(SMS_URI_INBOX);
        String[] projection = new String[] { "_id", "thread_id", "address", "body", "date" };
        receiver.lastTimestamp = AppTools.getInstance().getLastTimestamp();
        String[] args = new String[] { String.valueOf(receiver.lastTimestamp) };
        // Starting from the stored value means that when there are no new rows, the same timestamp
        // is saved back unchanged.
        latestTimestamp = receiver.lastTimestamp;
        Log.d("SmsReceiver", "Enter deferred readNewMessages, latestTimestamp = " + 
				receiver.lastTimestamp); 
		// A null context surfaces here as a NullPointerException. Any failure ends the run before
		// the query, so no timestamp is saved and no refresh is sent.
		try {
			// Get the ContentResolver to access to the content provider
			contentResolver = receiver.context.getContentResolver();
		} catch (NullPointerException e) {
			Log.e("SmsReceiver", "Invalid activity reference - (" + e.getMessage() + ")");
			return;
		} catch (Exception e) {
			Log.e("SmsReceiver", "Invalid activity reference - (" + e.getMessage() + ")");
			return;
		}
		
		// Query the inbox messages newer than the last timestamp
		Cursor cur = contentResolver.query(uri, projection, "date>?", args, "date DESC");
		int index_Body = cur.getColumnIndex("body");
        int index_Address = cur.getColumnIndex("address");
        int index_Date = cur.getColumnIndex("date");
        int index_Id = cur.getColumnIndex("_id");
        int index_ThreadId = cur.getColumnIndex("thread_id");
        
        int i = 0;
		while (cur.moveToNext()) { 
			i++;
			Log.d("SmsReceiver", "readNewMessages - reading from db sms No. " + i);
			String strbody = cur.getString(index_Body);
            String straddress = cur.getString(index_Address);
            long date = cur.getLong(index_Date);
            // Rows come newest first, so the newest date is kept, not the last row's.
            if (date > latestTimestamp)
            	latestTimestamp = date;
            String strId = cur.getString(index_Id);
            String strThreadId = cur.getString(index_ThreadId);            
            String strdate = AppTools.getInstance().formatDate(receiver.context, date);
            String strname = AppTools.getInstance().lookupContactName(receiver.context, straddress);
            if (strname == "")
				strname = straddress;
            
            // The popup gets a fixed seven-slot array: event tag, address, display name, formatted
            // date, body, message id, thread id.
            String[] popupFields = new String[7];
			popupFields[0] = "sms_received_event";
			popupFields[1] = straddress;
			popupFields[2] = strname;
			popupFields[3] = strdate;
			popupFields[4] = strbody;
			popupFields[5] = strId;
			popupFields[6] = strThreadId;
			
			MainActivity activityContext = (MainActivity) AppTools.getInstance().getMainActivity();
			// Without a main activity the message is skipped, but its date already counted toward
			// latestTimestamp, so no later run will show it.
			if (activityContext == null) {
				Log.d("SmsReceiver", "null MainActivityContext!");
				continue;
			}
			activityContext.showPopup(popupFields);
		} // for all messages
		// Example: a stored value of 1000 and rows dated 1500 and 1200 save 1500.
		AppTools.getInstance().saveLastTimestamp(latestTimestamp);
		Intent refreshIntent = new Intent("SmsRefreshList");
		receiver.context.sendBroadcast(refreshIntent);
		cur.close();
	} // ReadInboxRunnable::run()

} // ReadInboxRunnable class
