/*
 * Tests the call-log page. Rows are put into the call_log provider before MainActivity starts with
 * page 10, and the list is read once its loader has delivered rows. After each test the activity
 * is stopped, so the static speech engine does not carry over to the next test.
 */
package com.raltevan.calllog;

import static com.raltevan.calllog.Pages.insert;
import static com.raltevan.calllog.Pages.rows;
import static com.raltevan.calllog.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raltevan.MainActivity;
import com.raltevan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The call-log page (pager code 10) on the call_log stand-in provider, demo mode off.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
	/**
	 * Base time in milliseconds; the calls are spaced one minute apart from it.
	 */
	private static final long T = 1700000000000L;
	private MainActivity main;

	@Before
	public void setUp() {
		Pages.providers();
	}

	@After
	public void tearDown() {
		if (main != null)
			Pages.stop(main);
	}

	private ListView openPage() {
		main = Pages.start(10);
		return Pages.loadedList(main);
	}

	private static CallLogEntry entry(ListView list, int position) {
		return (CallLogEntry) list.getAdapter().getItem(position);
	}

	@Test
	public void listsCallsNewestFirstAndMorePagesOn() {
		// One call more than a page of 10: the footer must stay until it is shown.
		for (int i = 0; i < 11; i++)
			insert("content://call_log/calls", "number", "55500" + (10 + i), "date", T + i * 60000L, "type", 1 + i % 3);
		ListView list = openPage();

		// Call i has the number 55500 followed by 10+i and is dated i minutes after T. The newest,
		// i=10 (5550020), therefore comes first, and i=1 (5550011) ends the first page of 10.
		assertEquals(10, rows(list));
		assertEquals("5550020", entry(list, 0).getNumber());
		assertEquals("5550011", entry(list, 9).getNumber());
		assertEquals(1, list.getFooterViewsCount());

		list.findViewById(R.id.more_button).performClick();
		waitFor(() -> rows(list) == 11);
		// The remaining call, i=0, is appended, and the footer is gone once nothing is left to
		// load.
		assertEquals("5550010", entry(list, 10).getNumber());
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void liteModeKeepsTheFirstPage() {
		for (int i = 0; i < 11; i++)
			insert("content://call_log/calls", "number", "55500" + (10 + i), "date", T + i * 60000L, "type", 1);
		ListView list = openPage();
		// The preference is removed after the page has loaded. With it no longer false, the more
		// button is expected to show one toast and leave the first page and its footer as they
		// were.
		PreferenceManager.getDefaultSharedPreferences(Pages.app()).edit().remove("free_app_mode").commit();

		list.findViewById(R.id.more_button).performClick();
		Pages.idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(10, rows(list));
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void longPressReadsTheEntryAloudWithItsType() {
		insert("content://call_log/calls", "number", "5550001", "date", T, "type", 2, "logtype", 300);
		insert("content://call_log/calls", "number", "5550002", "date", T + 1, "type", 1, "logtype", 300);
		insert("content://call_log/calls", "number", "5550003", "date", T + 2, "type", 3);
		ListView list = openPage();

		// Rows are newest first. 5550003 comes first, then 5550002, whose type 1 with logtype 300
		// reads as "301", then 5550001, whose type 2 with logtype 300 reads as "300".
		assertEquals("3", entry(list, 0).getType());
		// received sms, then sent sms (spoken as "Sent SMS", not as missed)
		assertEquals("301", entry(list, 1).getType());
		assertEquals("300", entry(list, 2).getType());

		Pages.speechReady(main);
		// A freshly built row view for position 2 is passed. speechReady above must run first, or
		// nothing is spoken.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(2, null, list), 2, 0);
		assertEquals("Sent SMS. 5550001", Pages.spoken(main));
	}

	@Test
	public void tappingAnUnknownNumberOffersCallSmsAndAdd() {
		insert("content://call_log/calls", "number", "5550042", "date", T, "type", 3);
		ListView list = openPage();

		ListAdapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(0, null, list), 0, 0);
		// The unknown-number dialog is stacked over the call/SMS dialog.
		Dialog unknown = ShadowDialog.getLatestDialog();
		assertTrue(unknown.findViewById(R.id.dialog_add_button).isShown());
		Dialog callSms = ShadowDialog.getShownDialogs().get(0);
		assertEquals("(5550042)", Pages.text(callSms.findViewById(R.id.dialog_number).getRootView(), R.id.dialog_number));

		unknown.findViewById(R.id.dialog_cancel_button2).performClick();
		// The unknown-number dialog is closed first. The call button of the dialog under it then
		// starts ACTION_CALL with a tel: URI.
		callSms.findViewById(R.id.dialog_call_button).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550042", call.getDataString());
	}
}
