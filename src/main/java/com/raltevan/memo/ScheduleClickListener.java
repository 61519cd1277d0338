package com.raltevan.memo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;

import com.raltevan.R;
import com.raltevan.tools.AppTools;

/**
 * Local: stores the memo (a new id for a new memo, the old alarm cancelled for an edited one) and
 * sets its alarm. Remote: sends the memo by SMS, after the managed phone's passcode, to the
 * managed phone.
 */
class ScheduleClickListener implements View.OnClickListener {
    final MemoMaskActivity activity;
    private final boolean isRemote;
    private final SharedPreferences sp;

    ScheduleClickListener(MemoMaskActivity anActivity, boolean remote, SharedPreferences preferences) {
        activity = anActivity;
        isRemote = remote;
        sp = preferences;
    }

    @Override
    public void onClick(View v) {
        MemoEntry memo = new MemoEntry(activity.buildMemoMap());

        if (isRemote) {
            String destination = sp.getString("admin_mode_destination", "");
            String passcode = sp.getString("administered_phone_passcode", activity.getString(R.string.default_admin_passcode));
            Log.d("MemoMaskActivity", "Sending memo to " + destination);
            // The message is passcode, separator, then the trimmed record. SmsReceiver strips
            // "passcode + separator" and reads the rest.
            SmsManager.getDefault().sendTextMessage(destination, null, passcode + AppTools.separator + memo.joinFields().trim(), null, null);
        } else {
            // An empty id marks a memo never stored. insertMemo gives it its row id.
            if (memo.getId().length() == 0) {
                MemoStore.getInstance().insertMemo(activity, memo);
            } else {
                // The old alarm is cancelled before the edit is saved, so an edited memo does not
                // keep its previous alarm.
                MemoEntry.cancelAlarm(activity, Integer.parseInt(memo.getId()));
                MemoStore.getInstance().updateMemo(activity, memo);
            }
            // Runs after the store, so a new memo's joined fields already hold its row id.
            memo.schedule(activity, memo.joinFields(), false);

            // Picked up by MemoRefreshReceiver, which reloads the memo list.
            Intent intent = new Intent("MemoRefreshList");
            activity.sendBroadcast(intent);
        }
        activity.finish();
    }
}
