/*
 * Screen for entering or editing a memo, also used without a layout to delete one. onCreate either
 * deletes the memo given in delete_memo, cancels its alarm, broadcasts MemoRefreshList and
 * finishes, or builds the form in setupFromIntent. The form has a type spinner, an id field and
 * wheels for date, time, interval and repetitions. When fill_data holds a packed memo its values
 * are loaded into the views. A keyboard fragment asks for the memo name unless this is a remote
 * edit. buildMemoMap reads the views back into a field map for the schedule listener.
 */
package com.raltevan.memo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.keyboard.KeyboardAlphaFragment;
import com.raltevan.keyboard.NegativeButtonListener;
import com.raltevan.keyboard.PositiveButtonListener;

import java.util.Calendar;
import java.util.HashMap;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Handles the UI for creating or editing a memo.
 */
public class MemoMaskActivity extends FragmentActivity implements NegativeButtonListener, PositiveButtonListener {

    /**
     * 1 or 0, written into KEY_ENABLED. It comes from the enable_demomode preference for a new
     * form, or from the loaded memo when editing.
     */
    private int demoMode;
    MemoMaskActivity self = this;
    private FragmentManager fragmentManager = null;
    /**
     * Used both to add and to look up the keyboard fragment, so showKeyboard and removeKeyboard
     * always work on the same fragment.
     */
    private final String keyboardTag = "MEMOKEYBOARD";
    private boolean remoteAction = false;
    boolean dirty = false;


    private String[] monthNames = null;
    /**
     * The current year and the next two as strings; loadFromMap subtracts the first one to get a
     * wheel index.
     */
    private String[] yearNames = null;
    private TextView titleView = null;
    /**
     * Set from the keyboard or from a loaded memo, and stored under KEY_NAME by buildMemoMap.
     */
    String memoName = null;
    private Spinner typeSpinner = null;
    private EditText descriptionEdit = null;
    private WheelView yearWheel = null;
    WheelView monthWheel = null;
    WheelView dayWheel = null;
    private WheelView hourWheel = null;
    private WheelView minuteWheel = null;

    private WheelView intervalHoursWheel = null;
    private WheelView intervalMinutesWheel = null;

    private WheelView intervalDaysWheel = null;
    private WheelView repeatWheel = null;
    /**
     * Recomputed from the wheels on every buildMemoMap call.
     */
    private long startMillis = 0;
    private long savedMillis = 0;
    private long intervalMinutes = 0;
    private long repeatCount = 0;


    /**
     * Interception of BACK button
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With button_capture on, which is the default, Back is consumed and cannot close the
        // mask; other keys go to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            boolean keyLocked = sp.getBoolean("button_capture", true);
            if (keyLocked) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are required here: with none, getExtras returns null and the next call throws.
        Bundle extras = getIntent().getExtras();
        String deleteData = extras.getString("delete_memo");


        // A missing or empty delete_memo means create or edit. The demo-mode preference, true by
        // default, becomes the enabled flag 1 or 0 for a new memo.
        if (deleteData == null || deleteData.length() <= 0) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            demoMode = sp.getBoolean("enable_demomode", true) ? 1 : 0;

            setupFromIntent(getIntent());
        } else {
            // Delete path, with no layout shown. A malformed line is only logged, but the refresh
            // broadcast and finish happen in both cases.
            MemoEntry memo = new MemoEntry(deleteData);
            if (memo.isMalformed() == true) {
                Log.w("MemoMaskActivity", "BAD MemoEntry from: " + memo.joinFields());
            } else {
                // The id must be an integer, since it is both the store key and the alarm request
                // code.
                Integer oldId = Integer.parseInt(memo.getId());
                MemoStore.getInstance().deleteMemo(self, oldId.intValue());
                MemoEntry.cancelAlarm(self, oldId);
            }

            Intent intent = new Intent("MemoRefreshList");
            sendBroadcast(intent);

            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // show over the lock screen unless screen locking is enabled
        boolean screenLock = sp.getBoolean("screen_lock", true);
        // When screen_lock is false the window is flagged to show over the keyguard and dismiss
        // it; the flags are only added here and never cleared.
        if (!screenLock) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    /**
     * Configure the mask depending on the received intent.
     *
     * @param intent contains the information required to open this mask.
     */
    private void setupFromIntent(Intent intent) {

        // remote_action decides whether the schedule button reads send, and whether an edit skips
        // the name keyboard.
        remoteAction = intent.getBooleanExtra("remote_action", false);

        this.setContentView(R.layout.calendar_memo);

        titleView = (TextView) findViewById(R.id.memo_name);
        titleView.setText("Memo: " + memoName);


        // type combo box
        typeSpinner = (Spinner) findViewById(R.id.memo_spinner_type);
        // Spinner positions are the memo type numbers that buildMemoMap stores and
        // MemoArrayAdapter turns into icons.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.memo_types, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);

        // identification edit box
        descriptionEdit = (EditText) findViewById(R.id.memo_description);


        Calendar calendar = Calendar.getInstance();

        yearWheel = (WheelView) findViewById(R.id.memo_year);
        monthWheel = (WheelView) findViewById(R.id.memo_month);
        dayWheel = (WheelView) findViewById(R.id.memo_day);

        // specific
        WheelChangeUpdater dayRangeUpdater = new WheelChangeUpdater(this);

        // Year wheel index 0 is the current year; buildMemoMap and updateDayRange add the index to
        // the current year.
        int nowYear = calendar.get(Calendar.YEAR);
        String values = String.valueOf(nowYear) + " " + String.valueOf(nowYear + 1) + " " + String.valueOf(nowYear + 2);
        yearNames = values.split(" ");
        yearWheel.setViewAdapter(new SelectableArrayAdapter(this, this, yearNames, 0));
        yearWheel.setCurrentItem(0); // this year


        // Calendar.MONTH is 0-based, so the month wheel index is used directly as the month, 0 =
        // January.
        int curMonth = calendar.get(Calendar.MONTH);
        monthNames = this.getResources().getStringArray(R.array.ak_months);
        monthWheel.setViewAdapter(new SelectableArrayAdapter(this, this, monthNames, curMonth));
        monthWheel.setCurrentItem(curMonth);
        // The month and year wheels share one updater, since a change to either can change the
        // number of days.
        monthWheel.addChangingListener(dayRangeUpdater);
        yearWheel.addChangingListener(dayRangeUpdater);

        // The day wheel is 0-based, so index = day of month - 1. The range is set first so that
        // this index exists on the wheel.
        int curDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        updateDayRange(monthWheel, dayWheel);

        dayWheel.setCurrentItem(curDay);

        // time - hours
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        hourWheel = (WheelView) findViewById(R.id.memo_hour);
        // The range starts at 0, so the hour wheel index equals the hour; the same holds for
        // minutes.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCyclic(true);
        hourWheel.setCurrentItem(curHour);

        // time - minutes
        int curMinute = calendar.get(Calendar.MINUTE);
        minuteWheel = (WheelView) findViewById(R.id.memo_minute);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.setCurrentItem(curMinute);

        // interval, repetitions and remaining executions
        intervalHoursWheel = (WheelView) findViewById(R.id.memo_it_hours);
        // The interval wheels all start at 0, so each index is its value; buildMemoMap adds them
        // up into minutes.
        NumericWheelAdapter itHoursAdapter = new NumericWheelAdapter(self, 0, 23, "%02d");
        intervalHoursWheel.setViewAdapter(itHoursAdapter);
        intervalMinutesWheel = (WheelView) findViewById(R.id.memo_it_minutes);
        NumericWheelAdapter itMinutesAdapter = new NumericWheelAdapter(self, 0, 59, "%02d");
        intervalMinutesWheel.setViewAdapter(itMinutesAdapter);
        intervalDaysWheel = (WheelView) findViewById(R.id.memo_it_days);
        NumericWheelAdapter itDaysAdapter = new NumericWheelAdapter(self, 0, 365, "%3d");
        intervalDaysWheel.setViewAdapter(itDaysAdapter);

        repeatWheel = (WheelView) findViewById(R.id.memo_repetitions);
        // buildMemoMap and loadFromMap both use this wheel's index, not its label.
        NumericWheelAdapter repetitionAdapter = new NumericWheelAdapter(self, 1, 99, "%02d");
        repeatWheel.setViewAdapter(repetitionAdapter);


        // add listeners
        attachLabelListener(minuteWheel, "min");
        attachLabelListener(hourWheel, "hour");


        // add change listener
        NoOpWheelChangedListener noOpChListener = new NoOpWheelChangedListener(self);
        // Hour and minute wheels get change, click and scroll listeners; the other wheels get none
        // of these here.
        hourWheel.addChangingListener(noOpChListener);
        minuteWheel.addChangingListener(noOpChListener);

        // add item select listener
        WheelItemSelectListener itemSelectListener = new WheelItemSelectListener(self);
        hourWheel.addClickingListener(itemSelectListener);
        minuteWheel.addClickingListener(itemSelectListener);

        // add scroll state listener
        WheelScrollStateListener wsStateListener = new WheelScrollStateListener(self);
        hourWheel.addScrollingListener(wsStateListener);
        minuteWheel.addScrollingListener(wsStateListener);


        // handle the SCHEDULE button
        Button schedule = (Button) findViewById(R.id.new_memo_schedule);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // change it if necessary
        boolean isRemote = remoteAction;
        // In remote mode the button is relabelled to send; ScheduleClickListener receives the same
        // flag and the preferences.
        if (isRemote) {
            schedule.setText(getResources().getString(R.string.memo_send));
        }
        schedule.setOnClickListener(new ScheduleClickListener(self, isRemote, sp));


        // handle ABORT
        Button buttonAbort = (Button) findViewById(R.id.new_memo_abort);
        buttonAbort.setOnClickListener(new AbortClickListener(self));


        Bundle extras = intent.getExtras();
        String fillData = extras.getString("fill_data");

        // Titles handed to the keyboard fragment. The last slot holds the loaded memo name when
        // editing and stays null for a new memo.
        String[] buttons = {
                this.getResources().getString(R.string.ak_change),
                this.getResources().getString(R.string.ak_undo),
                "AUTORESIZE",
                this.getResources().getString(R.string.memo_name_default),
                null
        };


        // Edit path. A malformed line leaves the form at the current time, and a remote edit never
        // shows the keyboard, so the loaded name is kept.
        if (fillData != null && fillData.length() > 0) {
            Log.d("MemoMaskActivity", "Memo modify requested");

            MemoEntry memo = new MemoEntry(fillData);
            if (memo.isMalformed() == true) {
                Log.d("MemoMaskActivity", "Badly formatted event!");
            } else {
                loadFromMap(memo.getFields());

                buttons[4] = memoName;
                Log.d("MemoMaskActivity", "Edit MemoEntry: " + fillData);
            }
            if (remoteAction == false) {
                Log.d("MemoMaskActivity", "LOCAL action, proceeding as usual");

                showKeyboard(buttons);
            } else {
                Log.d("MemoMaskActivity", "REMOTE action, not requesting for memo name");
            }
        } else {
            Log.d("MemoMaskActivity", "New MemoEntry: " + fillData);

            showKeyboard(buttons);
        }
    }


    /**
     * Function to specify the best day range.
     *
     * @param dayWheel
     */
    void updateDayRange(WheelView monthWheel, WheelView dayWheel) {
        // Finds the number of days in the selected month. The calendar is set to the first of that
        // month, with the year taken as the current year plus the year wheel index, and
        // getActualMaximum gives e.g. 29 for February in a leap year. The day wheel gets a new
        // 1..dayMax adapter and the old selection is clamped: with index 30 (day 31) selected and
        // a 30-day month, the index becomes min(30, 31) - 1 = 29.
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;

        // The first of the chosen month and year, so that neither rolls over.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        dayWheel.setViewAdapter(new SelectableNumericAdapter(this, this, 1, dayMax, currentDay));

        dayWheel.setCurrentItem(Math.min(dayMax, dayWheel.getCurrentItem() + 1) - 1, true);
    }

    /**
     * Updates a map with the values entered on the screen.
     * Used to be able to create the events without depending
     * on the specific structure we use to create the events.
     */
    public HashMap buildMemoMap() {
        // Every value is stored as a string, since MemoEntry's getters cast the fields to String.
        HashMap returnMap = new HashMap();

        returnMap.put(MemoEntry.KEY_NAME, memoName);
        returnMap.put(MemoEntry.KEY_TYPE, String.valueOf(typeSpinner.getSelectedItemPosition()));
        // The description field supplies KEY_ID; an empty field stores an empty string.
        returnMap.put(MemoEntry.KEY_ID, descriptionEdit.getText().toString().length() > 0 ? descriptionEdit.getText().toString() : "");

        // Calculate starting time
        Time aTime = new Time();
        int yearNow = Calendar.getInstance().get(Calendar.YEAR);
        // Time.set takes seconds, minute, hour, day of month, 0-based month and year; the day
        // wheel index is shifted back to 1-based. toMillis(true) ignores the daylight-saving flag
        // when converting.
        aTime.set(0, minuteWheel.getCurrentItem(), hourWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1, monthWheel.getCurrentItem(), yearNow + yearWheel.getCurrentItem());
        startMillis = aTime.toMillis(true);
        savedMillis = startMillis;

        // Example: 1 day, 2 hours and 30 minutes give 1440 + 120 + 30 = 1590 minutes.
        intervalMinutes = 24 * 60 * intervalDaysWheel.getCurrentItem() + 60 * intervalHoursWheel.getCurrentItem() + intervalMinutesWheel.getCurrentItem();

        repeatCount = repeatWheel.getCurrentItem();


        returnMap.put(MemoEntry.KEY_START, String.valueOf(startMillis));
        returnMap.put(MemoEntry.KEY_INTERVAL, String.valueOf(intervalMinutes));
        returnMap.put(MemoEntry.KEY_REPEAT, String.valueOf(repeatCount));
        returnMap.put(MemoEntry.KEY_ENABLED, String.valueOf(demoMode));
        // Remaining starts at the repeat count and MemoReceiver lowers it on each firing; the next
        // time starts at the start time.
        returnMap.put(MemoEntry.KEY_REMAINING, String.valueOf(repeatCount));
        returnMap.put(MemoEntry.KEY_NEXT, String.valueOf(savedMillis));

        return returnMap;
    }


    /**
     * Loads values from a Map into the visual elements
     *
     * @param loadedMap
     */
    public void loadFromMap(HashMap loadedMap) {
        // Reverses buildMemoMap. setupFromIntent must have created the views and yearNames first,
        // and every numeric field must parse or this throws.
        memoName = (String) loadedMap.get(MemoEntry.KEY_NAME);

        titleView.setText("Memo: " + loadedMap.get(MemoEntry.KEY_NAME));

        typeSpinner.setSelection(Integer.parseInt((String) loadedMap.get(MemoEntry.KEY_TYPE)));
        descriptionEdit.setText((CharSequence) loadedMap.get(MemoEntry.KEY_ID));

        // Calculate starting time
        Time aTime = new Time();
        aTime.set(Long.parseLong((String) loadedMap.get(MemoEntry.KEY_START)));

        // The year index is the start year minus the first listed year, e.g. 1 for next year.
        yearWheel.setCurrentItem(aTime.year - Integer.parseInt(yearNames[0]));
        monthWheel.setCurrentItem(aTime.month);
        dayWheel.setCurrentItem(aTime.monthDay - 1);
        hourWheel.setCurrentItem(aTime.hour);
        minuteWheel.setCurrentItem(aTime.minute);

        intervalMinutes = Integer.parseInt((String) loadedMap.get(MemoEntry.KEY_INTERVAL));
        // Splits the minutes back into wheels: 1590 gives days 1590 / 1440 = 1, hours 26 % 24 = 2
        // and minutes 30.
        intervalHoursWheel.setCurrentItem(((int) (intervalMinutes / 60)) % 24);
        intervalMinutesWheel.setCurrentItem((int) (intervalMinutes % 60));
        intervalDaysWheel.setCurrentItem((int) (intervalMinutes / (24 * 60)));

        repeatWheel.setCurrentItem(Integer.parseInt((String) loadedMap.get(MemoEntry.KEY_REPEAT)));

        // Editing keeps the memo's own flag instead of the current preference.
        demoMode = Integer.parseInt((String) loadedMap.get(MemoEntry.KEY_ENABLED));

    }


    /**
     * Attaches the required listener to a wheel.
     *
     * @param label The name of the field the wheel corresponds to.
     */
    private void attachLabelListener(WheelView wheel, String label) {
        NoOpWheelListener cListener = new NoOpWheelListener(self);

        wheel.addChangingListener(cListener);
    }

    /**
     * Adds KeyboardAlphaFragment over the whole content view. executePendingTransactions makes the
     * fragment present before the method returns.
     */
    private void showKeyboard(String[] buttonTitles) {

        // create
        fragmentManager = getSupportFragmentManager();

        if (fragmentManager == null) {
            Log.e("MemoMaskActivity", "Cannot find FragmentManager");
        }

        // show keyboard
        Log.d("MemoMaskActivity", "Creating Keyboard fragment");
        // A recreated mask keeps the keyboard restored under the tag instead of adding another.
        if (fragmentManager != null && fragmentManager.findFragmentByTag(keyboardTag) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // show the dialog
            KeyboardAlphaFragment newFragment = KeyboardAlphaFragment.newInstance(buttonTitles);


            fragmentTransaction.add(android.R.id.content, newFragment, keyboardTag);
            fragmentTransaction.attach(newFragment);
            fragmentTransaction.show(newFragment);
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        } else if (fragmentManager == null) {
            Log.e("MemoMaskActivity", "Cannot instantiate keyboard!");
        }
    }

    @Override
    public void onAlphaNegativeClick(String newText) {
        Log.d("MemoMaskActivity", "+++ Negative button clicked +++");

        removeKeyboard();
        finish();
    }

    @Override
    public void onAlphaPositiveClick(String newText) {
        Log.d("MemoMaskActivity", "+++ Positive button clicked +++");

        if (newText != null && newText.length() > 0) {
            Log.d("MemoMaskActivity", "text length = " + newText.length() + ", text = " + newText);

            memoName = newText;

            titleView = (TextView) findViewById(R.id.memo_name);
            titleView.setText("Memo: " + memoName);

            removeKeyboard();
        }
    }

    /**
     * Does nothing if showKeyboard never ran, as on a remote edit, because fragmentManager is then
     * still null.
     */
    private void removeKeyboard() {
        if (fragmentManager != null) {
            Fragment aFragment = fragmentManager.findFragmentByTag(keyboardTag);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (aFragment != null) {

                Log.d("MemoMaskActivity", "Removing keyboard fragment");

                fragmentTransaction.detach(aFragment);
                fragmentTransaction.remove(aFragment);

                fragmentTransaction.commit();
                fragmentManager.executePendingTransactions();
            }
        }
    }
}
