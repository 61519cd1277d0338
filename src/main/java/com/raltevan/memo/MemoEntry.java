/*
 * Holds one memo as a map from the KEY_ constants to string values and converts it to and from a
 * single line joined by AppTools.separator. unpack parses such a line and marks the entry
 * malformed unless it has exactly KEY_FIELD_COUNT parts. computeNextTime works out the next firing
 * from the start, the interval in minutes and the repeat count, writes it into KEY_NEXT and
 * returns display text. schedule registers an AlarmManager broadcast to MemoReceiver keyed by the
 * memo's numeric id, and cancelAlarm removes it using the same id.
 */
package com.raltevan.memo;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.raltevan.R;
import com.raltevan.tools.AppTools;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Set;

public class MemoEntry {
    public static String TAG = "MemoEntry";

    /**
     * Key numbers double as positions in the packed line: unpack stores the i-th part under key i,
     * so the field order in the string must match these values.
     */
    public static Integer KEY_NAME = 0;
    public static Integer KEY_TYPE = 1;
    public static Integer KEY_START = 2;
    public static Integer KEY_INTERVAL = 3;
    public static Integer KEY_REPEAT = 4;
    public static Integer KEY_ID = 5;
    public static Integer KEY_ENABLED = 6;
    public static Integer KEY_REMAINING = 7;
    public static Integer KEY_NEXT = 8;
    public static Integer KEY_FIELD_COUNT = 9;


    /**
     * Last value computed by computeNextTime; storeNextTime copies it into KEY_NEXT, so it must
     * run after the computation.
     */
    private long nextMillis = 0;
    private String displayText = null;
    @SuppressLint("UseSparseArrays")
    private HashMap fields = new HashMap();
    private boolean malformed = false;


    /**
     * Input must not be null because unpack calls trim on it; a malformed line leaves the map
     * empty, so getters return null.
     */
    public MemoEntry(String input) {
        unpack(input);
    }

    /**
     * Keeps the given map itself, so later changes through either reference affect both.
     */
    public MemoEntry(HashMap newFields) {
        fields = newFields;
    }

    public boolean isMalformed() {
        return this.malformed;
    }

    public HashMap getFields() {
        return this.fields;
    }

    /**
     * Joins the values in the map's iteration order with the separator and adds a newline; on an
     * empty map result stays null and the method returns "null\n".
     */
    public String joinFields() {
        String result = null;
        String tmp;

        Set<Integer> keys = fields.keySet();
        for (Integer key : keys) {

            tmp = (String) fields.get(key);
            if (result == null) {
                result = tmp;
            } else {
                result += AppTools.separator;
                result = result + tmp;
            }
        }

        return result + "\n";
    }


    /**
     * Newlines are removed before splitting, so the newline joinFields appends does not end up in
     * the last field. split treats the separator as a regular expression and drops trailing empty
     * parts, so a line whose last fields are empty counts fewer than nine. Nine parts fill keys 0
     * to 8; any other count only sets malformed and leaves the old fields in place.
     */
    public void unpack(String input) {
        String recovered = input.trim().replace("\n", "");
        String[] values = recovered.split(AppTools.separator);

        if (values.length != KEY_FIELD_COUNT) {
            Log.d("UnPack()", "Wrong input setting! " + recovered);
            malformed = true;
        } else {
            fields.clear();

            for (int i = 0; i < values.length; i++) {
                fields.put(i, values[i]);
            }
        }
    }


    public String getType() {
        return (String) fields.get(KEY_TYPE);
    }

    public String getName() {
        return (String) fields.get(KEY_NAME);
    }

    /**
     * Example: start 10:00, interval 30, repeat 3 gives a final time of 11:30 and 4 occurrences.
     * At 10:45, intervals = 45 / 30 = 1, next = 10:00 + 2 * 30 = 11:00 and remaining = 4 - 1 - 1 =
     * 2. At or before 10:00, next is 10:00 with 4 remaining. From 11:30 on the memo is expired.
     */
    @SuppressLint("SimpleDateFormat")
    public String computeNextTime() {
        // static time
        long nowMillis = System.currentTimeMillis();
        long startMillis = Long.parseLong((String) fields.get(KEY_START));
        // The interval is stored in minutes; multiplying by 60 * 1000 as long values converts it
        // to milliseconds.
        long intervalMillis = 60L * 1000L * Integer.parseInt((String) fields.get(KEY_INTERVAL));
        long repetitions = Integer.parseInt((String) fields.get(KEY_REPEAT));
        long finalTime = startMillis + intervalMillis * repetitions;

        long occurrences = repetitions + 1;
        long remaining;

        // Now exactly equal to the start counts as not started, so the start itself is returned as
        // the next time.
        if (nowMillis < finalTime) {
            if (nowMillis > startMillis) {
                // has started
                if (intervalMillis == 0) {
                    this.nextMillis = finalTime;
                    this.displayText = null;
                    storeNextTime();
                    return this.displayText;
                }

                // intervals from start to now
                long intervals = (nowMillis - startMillis) / intervalMillis;

                // next time
                this.nextMillis = startMillis + (1 + intervals) * intervalMillis;

                // remaining times
                remaining = occurrences - 1 - intervals;
            } else {
                // has not started
                this.nextMillis = startMillis;
                // Before the start all repetitions + 1 times remain.
                remaining = occurrences;
            }

            // hh with aa gives a 12-hour clock with an AM/PM marker; the remaining count is
            // appended only for memos that repeat.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa dd MMMM");
            Date next = new Date(this.nextMillis);

            if (occurrences > 1) {
                this.displayText = sdf.format(next) + " (" + remaining + ")";
            } else {
                this.displayText = sdf.format(next);
            }
        } else {
            // expired
            this.displayText = null;
            // An expired memo records its last slot as the next time and returns no text, which
            // the list shows as done.
            this.nextMillis = finalTime;
        }
        // The future-time path stores nextMillis into KEY_NEXT here before returning.
        storeNextTime();

        return this.displayText;

    }

    public void setEnabled(boolean enabled) {
        // Stored as "1" or "0", the form getEnabledFlag parses back.
        fields.put(KEY_ENABLED, enabled == true ? "1" : "0");
    }

    public String getId() {
        return (String) fields.get(KEY_ID);
    }

    /**
     * Returns the previous id string, or null if none was set.
     */
    public String setId(String id) {
        return (String) fields.put(KEY_ID, id);
    }

    public int getEnabledFlag() {
        return Integer.parseInt((String) fields.get(KEY_ENABLED));
    }

    /**
     * Parses the stored string; a missing value makes Integer.parseInt throw.
     */
    public int getRemaining() {
        return Integer.parseInt((String) fields.get(KEY_REMAINING));
    }

    public void setRemaining(int remaining) {
        fields.put(KEY_REMAINING, String.valueOf(remaining));
    }


    public void storeNextTime() {
        fields.put(KEY_NEXT, String.valueOf(this.nextMillis));
    }


    /**
     * True only once now is past start + interval * repetitions. Exactly at that final time the
     * memo still counts as live, e.g. start 10:00, interval 30, repeat 3 expires just after 11:30.
     */
    private boolean isExpired(long nowMillis, long startMillis, long intervalMillis, long repetitions) {
        if ((startMillis + intervalMillis * repetitions - nowMillis) < 0) {
            return true;
        }
        return false;
    }

    /**
     * Reparses data into this entry first, so the alarm uses the supplied line rather than the
     * earlier fields. Expired memos are not scheduled, and a toast is shown unless silent is set.
     * The id must parse as an integer because it is the PendingIntent request code: a later
     * schedule with the same id gets the same PendingIntent, updated by FLAG_UPDATE_CURRENT, and
     * replaces the earlier alarm.
     */
    public void schedule(Context context, String data, boolean silent) {
        unpack(data);

        // static time
        long nowMillis = System.currentTimeMillis();
        long startMillis = Long.parseLong((String) fields.get(KEY_START));
        long intervalMillis = 60L * 1000L * Integer.parseInt((String) fields.get(KEY_INTERVAL));
        long repetitions = Integer.parseInt((String) fields.get(KEY_REPEAT));

        if (isExpired(nowMillis, startMillis, intervalMillis, repetitions)) {
            if (silent == false) {
                String msg = context.getResources().getString(R.string.memo_error_invalid);
                Log.d(TAG, msg);

                // easier option
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            int identifier = Integer.parseInt(getId());
            Intent intent = new Intent(context, MemoReceiver.class);
            intent.putExtra("alarm_message", getName());
            intent.putExtra("alarm_memo_type", getType());
            intent.putExtra("alarm_unique_id", identifier);

            PendingIntent sender = PendingIntent.getBroadcast(context, identifier, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);


            // With repeats the alarm fires at the start and then every interval until it is
            // cancelled; MemoReceiver cancels it once the remaining count runs out. A
            // non-repeating memo fires once at the start.
            if (repetitions > 0) {
                am.setRepeating(AlarmManager.RTC_WAKEUP, startMillis, intervalMillis, sender);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, startMillis, sender);
            }
        }
    }


    /**
     * Builds an intent for the same receiver and uses the id as the request code. Intent matching
     * ignores extras, so getBroadcast finds the PendingIntent made by schedule and cancel removes
     * its alarm.
     */
    public static void cancelAlarm(Context context, Integer id) {
        Intent intent = new Intent(context, MemoReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

}
