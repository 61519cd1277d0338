package com.raltevan.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.tools.AppPages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

/**
 * Memos: written on the mask, listed on the memo page, fired by their alarm, edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoTest {
    private Application app;
    private MainActivity main;
    private MemoFragment page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        main = AppPages.start(2);
        page = (MemoFragment) AppPages.page(main, 0);
    }

    @After
    public void tearDown() {
        main.finish();
    }

    /**
     * Runs work posted to the main looper, such as list refreshes after a memo is saved or fired.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MemoMaskActivity startMask(Intent intent) {
        return Robolectric.buildActivity(MemoMaskActivity.class, intent).setup().get();
    }

    private static void press(MemoMaskActivity mask, int... ids) {
        for (int id : ids) {
            mask.findViewById(id).performClick();
        }
    }

    private static WheelView wheel(MemoMaskActivity mask, int id) {
        return (WheelView) mask.findViewById(id);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Fires the first scheduled alarm, then idles so the receiver's work and the list refresh run.
     */
    private void fireNextAlarm() {
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        idle();
    }

    private ListView list() {
        return (ListView) page.getView().findViewById(android.R.id.list);
    }

    /** Lays out the list rows and returns the texts of one row's view. */
    private View row(int position) {
        ListView list = list();
        // The list makes no row views until it is measured and laid out; without this getChildAt
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps a row and then a button of the memo's dialog; returns the mask intent it started. */
    private Intent tapRowThen(int button) {
        View row = row(0);
        list().performItemClick(row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return AppPages.started(main, MemoMaskActivity.class.getName());
    }

    /**
     * Today's date moved by yearOffset years, at hour:minute:00.000; startOf(1, 10, 30) is this
     * day next year at 10:30.
     */
    private static long startOf(int yearOffset, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR) + yearOffset, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Names a new memo TEA on the keyboard, sets it next year at 10:30, every hour, 2 repetitions. */
    private MemoMaskActivity scheduleTea() {
        MemoMaskActivity mask = startMask(new Intent(app, MemoMaskActivity.class).putExtra("fill_data", ""));
        assertEquals("OK", text(mask.findViewById(android.R.id.content), R.id.kb_ok));
        press(mask, R.id.kb_key_t, R.id.kb_key_e, R.id.kb_key_a, R.id.kb_ok);
        // After OK the keyboard is gone and the name shows on the mask.
        assertNull(mask.findViewById(R.id.kb_ok));
        assertEquals("Memo: TEA", text(mask.findViewById(android.R.id.content), R.id.memo_name));

        // Wheel items: year 1 is next year, hour 10 and minute 30 give 10:30, interval item 1 is
        // one hour, repetitions 2 give three times.
        wheel(mask, R.id.memo_year).setCurrentItem(1);
        wheel(mask, R.id.memo_hour).setCurrentItem(10);
        wheel(mask, R.id.memo_minute).setCurrentItem(30);
        wheel(mask, R.id.memo_it_hours).setCurrentItem(1);
        wheel(mask, R.id.memo_repetitions).setCurrentItem(2);
        press(mask, R.id.new_memo_schedule);
        idle();
        return mask;
    }

    @Test
    public void memoNamedAndTimedOnTheMaskIsListedAndItsAlarmSet() {
        MemoMaskActivity mask = scheduleTea();
        assertTrue(mask.isFinishing());

        List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
        assertEquals(1, set.size());
        assertEquals(startOf(1, 10, 30), set.get(0).triggerAtTime);
        assertEquals(60 * 60 * 1000L, set.get(0).interval);
        Intent fired = shadowOf(set.get(0).operation).getSavedIntent();
        assertEquals(MemoReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("TEA", fired.getStringExtra("alarm_message"));

        assertEquals(1, list().getAdapter().getCount());
        View row = row(0);
        assertEquals("TEA", text(row, R.id.memoVerticalName));
        // before the start: the first time and all three times still to come
        assertTrue(text(row, R.id.memoVerticalType), text(row, R.id.memoVerticalType).endsWith("(3)"));
    }

    @Test
    public void theNewMemoMaskShowsNoIdBox() {
        page.getView().findViewById(R.id.memo_add_new).performClick();
        MemoMaskActivity mask = startMask(AppPages.started(main, MemoMaskActivity.class.getName()));
        press(mask, R.id.kb_key_t, R.id.kb_ok);
        assertEquals(View.GONE, mask.findViewById(R.id.memo_description).getVisibility());
    }

    @Test
    public void firingTheAlarmPopsTheMemoUpCountsItDownAndRefreshesTheList() {
        scheduleTea();

        fireNextAlarm();
        assertEquals("TEA", text(main.findViewById(R.id.popup_container), R.id.memo_tv_message));

        // Three times in all: after the first firing one repetition remains.
        MemoEntry stored = (MemoEntry) MemoStore.getInstance().getAllMemos(app).get(0);
        assertEquals(1, stored.getRemaining());
        assertEquals(1, ((MemoEntry) list().getAdapter().getItem(0)).getRemaining());
        assertEquals(1, alarms().getScheduledAlarms().size());

        // the last of the three times cancels the alarm
        fireNextAlarm();
        fireNextAlarm();
        // -1 marks a memo with no times left, and its alarm is cancelled.
        assertEquals(-1, ((MemoEntry) list().getAdapter().getItem(0)).getRemaining());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void editingAMemoRewritesItAndMovesItsAlarm() {
        scheduleTea();
        String id = ((MemoEntry) MemoStore.getInstance().getAllMemos(app).get(0)).getId();

        // In the row's dialog alert_local starts editing; alert_remote starts deleting (see the
        // delete test).
        Intent edit = tapRowThen(R.id.alert_local);
        assertEquals(MemoMaskActivity.class.getName(), edit.getComponent().getClassName());
        assertFalse(edit.getBooleanExtra("remote_action", true));

        MemoMaskActivity mask = startMask(edit);
        // the keyboard starts from the memo's name and the wheels from its time
        assertEquals("TEA_", text(mask.findViewById(android.R.id.content), R.id.kb_input));
        press(mask, R.id.kb_key_s, R.id.kb_ok);
        // The hour wheel starts from the memo's 10.
        assertEquals(10, wheel(mask, R.id.memo_hour).getCurrentItem());
        wheel(mask, R.id.memo_hour).setCurrentItem(18);
        press(mask, R.id.new_memo_schedule);
        idle();

        ArrayList memos = MemoStore.getInstance().getAllMemos(app);
        assertEquals(1, memos.size());
        MemoEntry memo = (MemoEntry) memos.get(0);
        // Editing keeps the id and the single memo, and moves its one alarm to 18:30.
        assertEquals(id, memo.getId());
        assertEquals("TEAS", memo.getName());
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
        assertEquals(1, set.size());
        assertEquals(startOf(1, 18, 30), set.get(0).triggerAtTime);
        assertEquals("TEAS", text(row(0), R.id.memoVerticalName));
    }

    @Test
    public void deletingAMemoRemovesItAndItsAlarm() {
        scheduleTea();

        Intent delete = tapRowThen(R.id.alert_remote);
        MemoMaskActivity mask = startMask(delete);
        // The delete intent alone removes the memo and its alarm; the mask needs no input and
        // finishes.
        idle();

        assertTrue(mask.isFinishing());
        assertTrue(MemoStore.getInstance().getAllMemos(app).isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void adminChoosesLocalOrRemoteAndARemoteMemoIsSentToTheManagedPhone() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("admin_mode_destination", "5550123").putString("administered_phone_passcode", "9876").commit();
        // Re-run so the page picks up the admin number and passcode just stored, and the add
        // button offers local or remote.
        page.onResume();

        page.getView().findViewById(R.id.memo_add_new).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_local).performClick();
        assertFalse(AppPages.started(main, MemoMaskActivity.class.getName()).getBooleanExtra("remote_action", true));

        page.getView().findViewById(R.id.memo_add_new).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_remote).performClick();
        Intent remote = AppPages.started(main, MemoMaskActivity.class.getName());
        assertTrue(remote.getBooleanExtra("remote_action", false));

        MemoMaskActivity mask = startMask(remote);
        press(mask, R.id.kb_key_t, R.id.kb_ok);
        // On a remote mask the button reads "Send" and sends instead of scheduling.
        assertEquals("Send", text(mask.findViewById(android.R.id.content), R.id.new_memo_schedule));
        press(mask, R.id.new_memo_schedule);

        assertEquals("5550123", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        String body = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        // The body starts with the managed phone's passcode and the typed name T, joined by "~";
        // nothing is stored or scheduled here.
        assertTrue(body, body.startsWith("9876~T~"));
        assertTrue(MemoStore.getInstance().getAllMemos(app).isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void nextTimeShowsTheTimesStillToComeOrDone() {
        long now = System.currentTimeMillis();
        long hour = 60 * 60 * 1000L;
        // started 90 minutes ago, hourly, 3 repetitions: 2 of its 4 times are still to come
        MemoEntry started = new MemoEntry("A~0~" + (now - 90 * 60 * 1000L) + "~60~3~1~1~3~0");
        assertTrue(started.computeNextTime().endsWith("(2)"));
        // The next time is the start plus two hours: 90 minutes ago plus 120 minutes, 30 minutes
        // from now.
        assertEquals(String.valueOf(now - 90 * 60 * 1000L + 2 * hour), started.getFields().get(MemoEntry.KEY_NEXT));
        // one time only, not yet reached: no count
        MemoEntry once = new MemoEntry("B~0~" + (now + hour) + "~0~0~2~1~0~0");
        assertFalse(once.computeNextTime().contains("("));
        // past its last time
        MemoEntry expired = new MemoEntry("C~0~" + (now - 5 * hour) + "~60~3~3~1~0~0");
        assertNull(expired.computeNextTime());
    }

    @Test
    public void dayWheelFollowsTheChosenMonthAndYear() {
        MemoMaskActivity mask = startMask(new Intent(app, MemoMaskActivity.class).putExtra("fill_data", ""));
        WheelView year = wheel(mask, R.id.memo_year);
        WheelView month = wheel(mask, R.id.memo_month);
        WheelView day = wheel(mask, R.id.memo_day);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);

        // Day item 30 is the 31st; moving to February clamps it to item 27 or 28 by the year, and
        // item 99 clamps the same way.
        for (int offset = 0; offset < 3; offset++) {
            year.setCurrentItem(offset);
            month.setCurrentItem(0);
            day.setCurrentItem(30);
            // the 31st of January becomes the last of February
            month.setCurrentItem(1);
            int february = new GregorianCalendar().isLeapYear(thisYear + offset) ? 29 : 28;
            assertEquals(february - 1, day.getCurrentItem());
            day.setCurrentItem(99);
            assertEquals(february - 1, day.getCurrentItem());
        }
        // Month item 3 has 30 days, so day item 99 clamps to item 29.
        month.setCurrentItem(3);
        day.setCurrentItem(99);
        assertEquals(29, day.getCurrentItem());
    }
}
