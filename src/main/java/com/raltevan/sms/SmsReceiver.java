package com.raltevan.sms;

import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.memo.MemoEntry;
import com.raltevan.memo.MemoStore;
import com.raltevan.tools.AppTools;

import java.util.ArrayList;

/**
 * Enabled while the app runs. Each incoming sms is shown as a popup once the inbox has it; an sms
 * that starts with this phone's administered passcode configures a memo or a contact remotely
 * (the record after the passcode, as memo/ScheduleClickListener sends it). While remote
 * localization is on, an sms of the passcode alone asks for this phone's position.
 */
public class SmsReceiver extends BroadcastReceiver {
	/**
	 * Kept so the runnables posted below can use it after onReceive returns.
	 */
	Context context = null;
	long lastTimestamp = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("SmsReceiver", "Entering SmsReceiver");
		this.context = context;
		// Bound to the looper of the thread running onReceive. Posted work runs there after this
		// method returns.
		Handler h = new Handler();

		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The passcode includes the trailing separator. startsWith below then needs "passcode +
		// separator", and the passcode followed directly by other characters does not match.
		String passcode = prefs.getString("administered_phone_passcode",
				context.getResources().getString(R.string.default_admin_passcode)) + AppTools.separator;
		// Defaults to on when the preference was never set.
		boolean remoteLocalization = prefs.getBoolean("remote_localization", true);
		// A null message array skips the loop. Each part of a multipart sms arrives as its own
		// entry and is matched on its own.
		for (int i = 0; messages != null && i < messages.length; i++) {
			String body = messages[i].getMessageBody();
			// The bare passcode, with or without the separator, is a location request. It is
			// tested before startsWith so that "passcode + separator" alone is not taken for an
			// empty record.
			if (body != null && remoteLocalization && (body.equals(passcode) || (body + AppTools.separator).equals(passcode))) {
				showLocatePopup(messages[i].getOriginatingAddress());
			} else if (body != null && body.startsWith(passcode)) {
				String sender = messages[i].getOriginatingAddress();
				// The record after passcode and separator, sent on by ScheduleClickListener as
				// joined memo fields.
				String record = body.substring(passcode.length());
				// split takes the separator as a regex and drops trailing empty fields. Only an
				// exact count of KEY_FIELD_COUNT goes to NotifySmsRunnable.
				if (record.split(AppTools.separator).length == MemoEntry.KEY_FIELD_COUNT)
					h.post(new NotifySmsRunnable(this, sender, record));
				else
					h.post(new ProcessSmsRunnable(this, sender, record, String.valueOf(messages[i].getTimestampMillis())));
			}
		}
		// The inbox is read a little later, once the system has stored the message.
		h.postDelayed(new ReadInboxRunnable(this), 2000L);
	} // SmsReceiver::onReceive()

	/**
	 * Adds the contact of a remote "name~number" record.
	 */
	void saveContact(String sender, String body, String timestamp) {
		// Exactly two fields are required. A name or number containing the separator is rejected
		// with only a log line.
		String[] fields = body.split(AppTools.separator);
		if (fields.length != 2) {
			Log.e("SmsReceiver", "Bad remote contact from " + sender + " at " + timestamp);
			return;
		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Null account type and name make a device-local raw contact.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		// Back reference 0 takes the raw contact id produced by the first insert of this batch.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, fields[0]).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, fields[1])
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
		try {
			// On any failure nothing is broadcast and no popup is shown.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			Log.e("SmsReceiver", "saveContact: " + e.getMessage());
			return;
		}
		context.sendBroadcast(new Intent("ContactsRefreshList"));
		showConfigPopup("contact", fields[0]);
	} // SmsReceiver::saveContact()

	/**
	 * Stores and schedules the memo of a remote record, as a local save does.
	 */
	void saveMemo(String sender, String body) {
		MemoEntry memo = new MemoEntry(body);
		// A malformed memo is dropped with a log line only. The sender gets no reply.
		if (memo.isMalformed()) {
			Log.e("SmsReceiver", "Bad remote memo from " + sender);
			return;
		}
		// the sender's memo is a new one on this phone
		memo.setId("");
		// insertMemo assigns a fresh local row id, so the sender's id never reaches this store.
		MemoStore.getInstance().insertMemo(context, memo);
		// Scheduled after the insert, so the joined fields carry the new id.
		memo.schedule(context, memo.joinFields(), true);
		context.sendBroadcast(new Intent("MemoRefreshList"));
		showConfigPopup("memo", memo.getName());
	} // SmsReceiver::saveMemo()

	private void showConfigPopup(String type, String name) {
		// Without a main activity no popup is shown, but the contact or memo is already saved.
		MainActivity activity = (MainActivity) AppTools.getInstance().getMainActivity();
		if (activity != null)
			activity.showPopup(new String[] { "remote_config_event", type, name,
					context.getString(R.string.remote_config_saved) });
	} // SmsReceiver::showConfigPopup()

	private void showLocatePopup(String sender) {
		MainActivity activity = (MainActivity) AppTools.getInstance().getMainActivity();
		// Shows the sender's number with the contact name looked up for it.
		if (activity != null)
			activity.showPopup(new String[] { "remote_localization_event", sender,
					AppTools.getInstance().lookupContactName(context, sender) });
	} // SmsReceiver::showLocatePopup()

} // SmsReceiver class
