/*
 * Receives the sent result of one outgoing message for the sender service. It sets the service's
 * isSending flag from the result code, true only for RESULT_OK, in which case the number and text
 * go to the service's logSentMessage. Every other code just logs an error. It then unregisters
 * itself and stops the service for its own startId, so each instance handles a single result.
 */
package com.raltevan.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

class SmsSentReceiver extends BroadcastReceiver { 
	final SmsSenderService service;
	private final int startId;
	private final String phoneNumber;
	private final String message;
	
	SmsSentReceiver(SmsSenderService service, int startId, String phoneNumber, String message) {
		super();
		this.service = service;
		this.startId = startId;
		this.phoneNumber = phoneNumber;
		this.message = message;
	} // SmsSentReceiver constructor

	@Override
	public void onReceive(Context context, Intent intent) {
		// The flag is cleared first, so every failure code leaves it false.
		service.isSending = false;
        switch (getResultCode())
        {
            case Activity.RESULT_OK:
            	Log.d("SmsSenderService", "SMS sent");
            	service.isSending = true;
            	service.logSentMessage(phoneNumber, message);            	
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            	Log.e("SmsSenderService", "Generic failure");            	
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
            	Log.e("SmsSenderService", "No service");
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
            	Log.e("SmsSenderService", "Null PDU");
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
            	Log.e("SmsSenderService", "Radio off");
                break;
            default:
            	Log.e("SmsSenderService", "Unknown failure");
            	break;
        } // switch
        
        service.unregisterReceiver(this);
        // stopSelf with this startId stops the service only if no newer start request has arrived
        // since, so a later send is not cut off.
        service.stopSelf(startId);
	} // SmsSentReceiver::onReceive()

} // SmsSentReceiver class
