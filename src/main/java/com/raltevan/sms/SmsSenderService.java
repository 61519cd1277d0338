package com.raltevan.sms;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.util.Log;

/**
 * Sends the "message" extra to the "phoneNumber" extra. Each start gets its own sent action, so
 * its SmsSentReceiver hears only its own result; the result of the last send is shown as a toast
 * when the service stops.
 */
public class SmsSenderService extends Service {
	boolean isSending = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	} // SmsSenderService::onBind()

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String phoneNumber = intent.getStringExtra("phoneNumber");
		String message = intent.getStringExtra("message");
		Log.d("SmsSenderService", "Sending sms to " + phoneNumber);

		// startId differs for every start of this service, so each send gets its own action and
		// request code. Sharing one would let a receiver hear another send's result, or make
		// getBroadcast return an earlier PendingIntent.
		String sentAction = "com.raltevan.SMS_SENT_" + startId;
		registerReceiver(new SmsSentReceiver(this, startId, phoneNumber, message), new IntentFilter(sentAction));
		PendingIntent sentIntent = PendingIntent.getBroadcast(this, startId, new Intent(sentAction), 0);

		SmsManager.getDefault().sendTextMessage(phoneNumber, null, message, sentIntent, null);
		// If the process is killed, a pending send is not delivered again.
		return START_NOT_STICKY;
	} // SmsSenderService::onStartCommand()

	@Override
	public void onDestroy() {
		// Posted so the toast shows after the service has finished destroying; the Handler uses
		// the looper of the thread that calls onDestroy.
		new Handler().post(new SendResultToastRunnable(this));
		super.onDestroy();
	} // SmsSenderService::onDestroy()

	/**
	 * Records the sent message in the sent box.
	 */
	void logSentMessage(String phoneNumber, String message) {
		ContentValues values = new ContentValues();
		values.put("address", phoneNumber);
		values.put("body", message);
		// The time written is when the entry is logged, not when the message was handed to
		// SmsManager.
		values.put("date", System.currentTimeMillis());
		values.put("read", 1);
		getContentResolver().insert(Uri.parse("content://sms/sent"), values);
	} // SmsSenderService::logSentMessage()

} // SmsSenderService class
