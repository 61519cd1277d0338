package com.raltevan.sms;

import static com.raltevan.calllog.Pages.app;
import static com.raltevan.calllog.Pages.insert;
import static com.raltevan.calllog.Pages.rows;
import static com.raltevan.calllog.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.MainActivity;
import com.raltevan.R;
import com.raltevan.calllog.Pages;
import com.raltevan.localization.LocationManagementService;
import com.raltevan.memo.MemoEntry;
import com.raltevan.memo.MemoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The sms page (pager code 8), compose and send, and incoming sms, on the sms stand-in provider
 * with demo mode off.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {
	/**
	 * A fixed base time in milliseconds; message order then depends only on the offsets added to
	 * it.
	 */
	private static final long T = 1700000000000L;
	private MainActivity main;

	@Before
	public void setUp() {
		Pages.providers();
	}

	@After
	public void tearDown() {
		// main is still null when a test fails before starting the page.
		if (main != null)
			Pages.stop(main);
	}

	private ListView openPage() {
		main = Pages.start(8);
		// Gives back the page's list once Pages reports it loaded, so rows can be read at once.
		return Pages.loadedList(main);
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter rather than a laid-out child, so rows below the
		// screen can be checked too.
		return list.getAdapter().getView(position, null, list);
	}

	private static int count(String uri) {
		// With no projection or selection, every row under the URI is counted.
		Cursor c = app().getContentResolver().query(Uri.parse(uri), null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void listsMessagesNewestFirstAndMorePagesOn() {
		// Six messages, received and sent: one more than a page of 5.
		for (int i = 0; i < 6; i++)
			insert("content://sms", "address", "555010" + i, "body", "text " + i, "date", T + i * 60000L, "type", 1 + i % 2);
		// A draft is not listed, nor counted.
		insert("content://sms", "address", "5550199", "body", "draft", "date", T - 60000L, "type", 3);
		ListView list = openPage();

		// Five rows fill one page; the single footer is the button that loads more.
		assertEquals(5, rows(list));
		assertEquals("text 5", Pages.text(row(list, 0), R.id.sms_message));
		assertEquals(1, list.getFooterViewsCount());

		Pages.speechReady(main);
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		// The long press speaks the address, " says." and the body: 5550105 and "text 5" for the
		// newest row.
		assertEquals("5550105 says.text 5", Pages.spoken(main));

		list.findViewById(R.id.more_button).performClick();
		waitFor(() -> rows(list) == 6);
		assertEquals("text 0", Pages.text(row(list, 5), R.id.sms_message));
		// Once every message is shown the footer is removed.
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void replyComposesAndSendsAndRecordsTheMessage() {
		insert("content://sms/inbox", "address", "5550123", "body", "Call me", "date", T);
		ListView list = openPage();

		// Reply on the newest row starts the compose screen for that number.
		row(list, 0).findViewById(R.id.sms_reply_button).performClick();
		Intent compose = shadowOf(main).getNextStartedActivity();
		assertEquals(SmsSenderActivity.class.getName(), compose.getComponent().getClassName());
		Activity sender = Robolectric.buildActivity(SmsSenderActivity.class, compose).setup().get();
		sender.findViewById(R.id.kb_key_h).performClick();
		sender.findViewById(R.id.kb_key_i).performClick();
		// The keys typed h and i, and the text sent is "HI", as the assert below shows.
		sender.findViewById(R.id.kb_ok).performClick();
		assertTrue(sender.isFinishing());

		Intent send = shadowOf(sender).getNextStartedService();
		// Start id 1 is the only start this service instance gets.
		ServiceController<SmsSenderService> service = Robolectric.buildService(SmsSenderService.class, send).create().startCommand(0, 1);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5550123", sms.getDestinationAddress());
		assertEquals("HI", sms.getText());

		// The radio reports success; the service stops and shows the result.
		try {
			// Sending the PendingIntent with RESULT_OK plays the radio's report that the message
			// went out.
			sms.getSentIntent().send(app(), Activity.RESULT_OK, new Intent());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Pages.idle();
		// A successful send is written to the sent box exactly once.
		assertEquals(1, count("content://sms/sent"));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// The toast is checked after destroy, once the service's stop has run.
		service.destroy();
		Pages.idle();
		assertEquals(app().getString(R.string.str_sms_sent_ok),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg_view)).getText().toString());
	}

	@Test
	public void deleteRemovesTheMessage() {
		insert("content://sms/inbox", "address", "5550123", "body", "old news", "date", T);
		insert("content://sms/inbox", "address", "5550456", "body", "keep me", "date", T + 1);
		ListView list = openPage();

		// Newest is first, so row 1 is "old news" (date T), the older of the two.
		row(list, 1).findViewById(R.id.sms_delete_button).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// capture_ok is the confirm button of the delete dialog.
		confirm.findViewById(R.id.capture_ok).performClick();
		waitFor(() -> rows(list) == 1);
		// Only the kept message is left in the provider.
		assertEquals(1, count("content://sms"));
		assertEquals("keep me", Pages.text(row(list, 0), R.id.sms_message));
	}

	private void smsArrives(String body, long date) {
		// The message is written to the inbox first; the broadcast carries no extras, so the app
		// has to read it from there.
		insert("content://sms/inbox", "address", "5550777", "body", body, "date", date);
		app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		// Three seconds of looper time let delayed popup work run.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
	}

	private int popupsShowing(String body) {
		int n = 0;
		// Every TextView under the popup container; counting matches by id and text means a shown
		// duplicate would make the count 2.
		List<View> texts = Pages.all(main.findViewById(R.id.popup_container), TextView.class);
		for (View v : texts)
			if (v.getId() == R.id.msg_sms_text && ((TextView) v).getText().toString().equals(body))
				n++;
		return n;
	}

	@Test
	public void incomingSmsShowsItsPopupOnce() {
		main = Pages.start(8);
		long now = System.currentTimeMillis();
		// Two arrive together, then a third: each pops up once.
		insert("content://sms/inbox", "address", "5550777", "body", "first", "date", now + 1000);
		smsArrives("second", now + 2000);
		smsArrives("third", now + 3000);
		assertEquals(1, popupsShowing("first"));
		assertEquals(1, popupsShowing("second"));
		assertEquals(1, popupsShowing("third"));
		// The popup's dial button is on screen.
		assertNotNull(main.findViewById(R.id.missed_call_button_dial));
	}

	/** An SMS-DELIVER pdu from 5550999 with a UCS-2 body, as the radio hands it to the host. */
	private static byte[] pdu(String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// UTF-16BE takes two bytes per character here, so "0000" gives 8 bytes.
		byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
		// The last header byte is ud.length, the body's size in bytes, so a body must stay within
		// what one byte can hold.
		byte[] head = { 0, 0x04, 7, (byte) 0x81, 0x55, 0x05, (byte) 0x99, (byte) 0xF9, 0, 0x08,
				0x32, 0x11, 0x41, 0x21, 0, 0, 0, (byte) ud.length };
		out.write(head, 0, head.length);
		out.write(ud, 0, ud.length);
		return out.toByteArray();
	}

	private static void deliver(String body) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The pdu goes in the "pdus" array with a "format" extra, the layout the platform's
		// SMS_RECEIVED intent uses.
		sms.putExtra("pdus", new Object[] { pdu(body) });
		sms.putExtra("format", "3gpp");
		app().sendBroadcast(sms);
		Pages.idle();
	}

	@Test
	public void passcodeSmsConfiguresAMemoRemotely() {
		main = Pages.start(8);
		// One hour (3600000 ms) ahead of now.
		long start = System.currentTimeMillis() + 3600000L;
		// A tilde-separated body whose second field, "Pills", is the name checked below.
		deliver("0000~Pills~1~" + start + "~0~0~~1~1~0");

		ArrayList memos = MemoStore.getInstance().getAllMemos(app());
		assertEquals(1, memos.size());
		assertEquals("Pills", ((MemoEntry) memos.get(0)).getName());
		// The memo is stored and also shown in a popup by name.
		assertEquals("Pills", Pages.text(main.findViewById(R.id.popup_container), R.id.remote_config_textview_name));
	}

	@Test
	public void passcodeAloneAsksForThePositionAndConfirmSendsIt() {
		main = Pages.start(8);
		deliver("0000");
		// Drains the services queued by the delivery, so the next lookup sees only the one the
		// confirm starts.
		while (shadowOf(main).getNextStartedService() != null) {
		}

		main.findViewById(R.id.locate_bt_confirm).performClick();

		Intent locate = shadowOf(main).getNextStartedService();
		assertEquals(LocationManagementService.class.getName(), locate.getComponent().getClassName());
		// The sender's number travels to LocationManagementService as the "data" extra.
		assertEquals("5550999", locate.getStringExtra("data"));
	}
}
