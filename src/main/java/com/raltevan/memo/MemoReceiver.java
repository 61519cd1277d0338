/*
 * Runs when a memo alarm fires. It reads the id, name and type from the broadcast extras, fetches
 * the stored memo and lowers its remaining count. The alarm is cancelled once the count before
 * lowering is zero or less. The next time is recomputed and the memo saved back. If the memo's
 * enabled flag matches the global demo-mode preference, the main activity is asked to show a
 * popup; MemoRefreshList is then broadcast. Any exception is caught and logged.
 */
package com.raltevan.memo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.raltevan.MainActivity;
import com.raltevan.tools.AppTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MemoReceiver extends BroadcastReceiver {
    private String logTag = "MemoReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();


            String memoName = bundle.getString("alarm_message");
            String memoType = bundle.getString("alarm_memo_type");
            // Bundle.getInt returns 0 when the extra is missing, so a bare intent looks up id 0.
            Integer memoId = bundle.getInt("alarm_unique_id");
            Log.d(logTag, "From intent alarm_id        = " + memoId);
            Log.d(logTag, "            alarm_message   = " + memoName);
            Log.d(logTag, "            alarm_memo_type = " + memoType);


            MemoEntry memo = MemoStore.getInstance().fetchMemo(context, memoId.intValue());


            // With no stored memo nothing is updated and no refresh is broadcast.
            if (memo == null) {
                Log.e(logTag, "Null MemoEntry received! Doing nothing...");
            } else {
                Log.d(logTag, "Memo fetched: " + memo.getName());


                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                boolean globalDemoMode = sp.getBoolean("enable_demomode", true);

                boolean localDemoMode = memo.getEnabledFlag() == 1 ? true : false;

                int remaining = memo.getRemaining();
                int newRemaining = remaining - 1;

                // Example: with remaining 1 this firing stores 0 and keeps the alarm; the next
                // firing sees 0, cancels the alarm and stores -1.
                if (remaining <= 0) {
                    // remove from alarm manager, if this came by that way
                    MemoEntry.cancelAlarm(context, memoId);
                }

                // store the remaining count
                memo.setRemaining(newRemaining);


                Log.v(logTag, "MemoReceiver onReceive calls GetDate - memo just expired, name = " + memo.getName());
                // Called so that KEY_NEXT holds the new next time before the memo is saved; the
                // returned text is not needed here.
                memo.computeNextTime();


                // persist the updated memo
                MemoStore.getInstance().updateMemo(context, memo);


                // The stored flag 1 counts as true and the preference defaults to true. The
                // popup's name and type come from the intent extras, not from the fetched memo.
                if (localDemoMode == globalDemoMode) {
                    String[] values = new String[4];
                    values[0] = "memo_fired_event";
                    values[1] = memoName;
                    values[2] = memoType;
                    Calendar aCalendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("d MMMM HH:mm");
                    values[3] = sdf.format(aCalendar.getTime());
                    AppTools tools = AppTools.getInstance();
                    MainActivity mainActivity = (MainActivity) tools.getMainActivity();

                    // Without a main activity the popup is skipped, but the memo has already been
                    // saved.
                    if (mainActivity == null) {
                        Log.d(logTag, "null MainActivityContext!");
                    } else {
                        mainActivity.showPopup(values);
                    }
                }


                Intent newIntent = new Intent("MemoRefreshList");
                context.sendBroadcast(newIntent);
            }
        } catch (Exception e) {
            Log.e(logTag, "catch branch! ");
            if (e != null) {
                Log.e(logTag, "Exception: " + e.getMessage());
            }
        }
    }
}
