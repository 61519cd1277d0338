/*
 * Tests the contacts page and ContactsAddActivity on the host's ContactsContract provider, with
 * demo mode on and off. showList starts MainActivity with only page 7 and waits until its loaders
 * are done. closeList finishes the activity, runs it through destroy and clears the static speech
 * engine, so a test can reopen the page and see what a fresh load finds. Row helpers turn a phone
 * number into a list position, counting the header row, and the form is driven through its
 * on-screen keyboards, one button per character.
 */
package com.raltevan.contacts;

import static com.raltevan.calllog.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.sms.SmsSenderActivity;
import com.raltevan.tools.AppTools;

import com.raltevan.MainActivity;
import com.raltevan.R;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The contacts page and the add/edit form, on the contacts stand-in provider and in demo mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * The controller is kept, not just the activity, so closeList can run pause, stop and destroy.
	 */
	private ActivityController<MainActivity> host;
	private ContactsFragment fragment;

	@Before
	public void setUp() {
		Host.registerProviders();
	}

	@After
	public void tearDown() {
		closeList();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void demoMode(boolean on) {
		// Sets enable_demomode, which decides whether bundled demo contacts such as name1 are
		// listed.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("enable_demomode", on).commit();
	}

	private void showList() {
		// the app with only the contacts page (code 7)
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("view order", "x,true,true,7").commit();
		host = Robolectric.buildActivity(MainActivity.class).setup();
		// FragmentPagerAdapter tags page 0 as android:switcher:<pager id>:0, so this finds the
		// contacts fragment.
		fragment = (ContactsFragment) host.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// Rows are read only once no loader is still running.
		waitFor(() -> !fragment.getLoaderManager().hasRunningLoaders());
	}

	private void closeList() {
		if (host != null) {
			host.get().finish();
			// Running the lifecycle through destroy stops the old page's loaders before the next
			// showList. The static tts is cleared so the next activity starts without it.
			host.pause().stop().destroy();
			ReflectionHelpers.setStaticField(MainActivity.class, "tts", null);
		}
		// The field is reset even when nothing was shown, so a second call, such as tearDown after
		// a test's own closeList, does nothing.
		host = null;
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < fragment.adapter.getCount(); i++) {
			ContactItem item = fragment.adapter.getItem(i);
			// Each row becomes the trimmed name, a slash and the subtitle, for example "ANN
			// Home/111" for ANN's home number.
			rows.add(item.getDisplayName().trim() + "/" + item.getSubtitle());
		}
		return rows;
	}

	/** The row of the list at the position of the contact shown with this number, header included. */
	private int position(String number) {
		for (int i = 0; i < fragment.adapter.getCount(); i++)
			if (fragment.adapter.getItem(i).getSubtitle().equals(number))
				return i + 1;
		throw new AssertionError(number + " not in " + rows());
	}

	private View row(int position) {
		ListView list = fragment.getListView();
		// The view comes from the list's own adapter, which counts the add row, so its positions
		// match position().
		return list.getAdapter().getView(position, null, list);
	}

	private void tap(String number) {
		int position = position(number);
		ListView list = fragment.getListView();
		list.performItemClick(row(position), position, position);
	}

	private void longPress(String number) {
		int position = position(number);
		ListView list = fragment.getListView();
		// The listener is called directly, with a freshly built row view and the position as the
		// id.
		list.getOnItemLongClickListener().onItemLongClick(list, row(position), position, position);
	}

	private static void click(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity activity, String keys) {
		for (char c : keys.toCharArray()) {
			// Each character maps to the button id kb_key_ plus its lower case, or to kb_space,
			// looked up by name. For example, "BEN" taps kb_key_b, kb_key_e and kb_key_n, then
			// kb_ok.
			String name = c == ' ' ? "kb_space" : "kb_key_" + Character.toLowerCase(c);
			activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
		}
		activity.findViewById(R.id.kb_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ContactsAddActivity form(Intent intent) {
		return Robolectric.buildActivity(ContactsAddActivity.class, intent).setup().get();
	}

	/** Adds a contact as the user does: the add row, the number keyboard, the name keyboard, save. */
	private void addThroughForm(String number, String name) {
		// Position 0 of the list's adapter is the add row; clicking it starts the form with
		// called_from set to addContact.
		fragment.getListView().getAdapter().getView(0, null, fragment.getListView()).performClick();
		Intent intent = shadowOf(host.get()).getNextStartedActivity();
		assertEquals("addContact", intent.getStringExtra("called_from"));
		ContactsAddActivity add = form(intent);
		// The first keyboard entry fills the number and the second fills the name, each ended by
		// kb_ok.
		type(add, number);
		type(add, name);
		assertEquals(name, ((TextView) add.findViewById(R.id.name)).getText().toString());
		assertEquals(number, ((TextView) add.findViewById(R.id.number)).getText().toString());
		add.findViewById(R.id.addSave).performClick();
		assertTrue(add.isFinishing());
	}

	/** Edits the contact through the options dialog, the keyboards prefilled, then saves. */
	private void editThroughOptions(String number, String moreDigits, String moreLetters) {
		longPress(number);
		// The second button of the options dialog, then the first button of the dialog it opens,
		// lead to the form.
		click(R.id.contacts_dialog_second);
		click(R.id.contacts_dialog_first);
		Intent intent = shadowOf(host.get()).getNextStartedActivity();
		assertEquals("EditContact", intent.getStringExtra("called_from"));
		ContactsAddActivity edit = form(intent);
		// The keyboards start from the saved values, so typed text is appended: 0612345 with 9
		// becomes 06123459, and BEN with S becomes BENS.
		type(edit, moreDigits);
		type(edit, moreLetters);
		edit.findViewById(R.id.addSave).performClick();
	}

	private void deleteThroughOptions(String number) {
		longPress(number);
		// The second button, the second button again, then the yes of the confirmation dialog.
		click(R.id.contacts_dialog_second);
		click(R.id.contacts_dialog_second);
		click(R.id.delete_dialogYes);
	}

	@Test
	public void contactAddedThroughFormIsListedAndFoundByPhoneLookup() {
		demoMode(false);
		showList();
		addThroughForm("0612345", "BEN");

		assertEquals("BEN", AppTools.getInstance().getContactName(app(), "0612345"));
		waitFor(() -> rows().contains("BEN/0612345"));
		assertEquals(List.of("BEN/0612345"), rows());
		ImageView photo = (ImageView) row(1).findViewById(R.id.contact_photo);
		// row(1) is BEN's row, and its photo view holds a bitmap.
		assertTrue(photo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void contactIsEditedThroughPrefilledKeyboards() {
		demoMode(false);
		showList();
		addThroughForm("0612345", "BEN");
		waitFor(() -> rows().size() == 1);

		editThroughOptions("0612345", "9", "S");

		assertEquals("BENS", AppTools.getInstance().getContactName(app(), "06123459"));
		// The old number no longer resolves; the lookup gives an empty name.
		assertEquals("", AppTools.getInstance().getContactName(app(), "0612345"));
		waitFor(() -> rows().contains("BENS/06123459"));
		assertEquals(List.of("BENS/06123459"), rows());
	}

	/** Inserts ANN, home 111 and mobile 222, under the given raw contact. */
	private static void annWithTwoNumbers(ContentProviderOperation rawContact) throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		// The raw contact is op 0, and each data row refers back to it with a back reference to
		// index 0.
		ops.add(rawContact);
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "ANN").build());
		// Phone types 1 and 2 are TYPE_HOME and TYPE_MOBILE, listed as "ANN Home" and "ANN
		// Mobile".
		for (String[] phone : new String[][] { { "111", "1" }, { "222", "2" } })
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone[0])
					.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phone[1]).build());
		app().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	}

	@Test
	public void deletingOneRowOfContactWithTwoNumbersRemovesTheContact() throws Exception {
		demoMode(false);
		annWithTwoNumbers(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		showList();
		addThroughForm("0612345", "BEN");
		waitFor(() -> rows().size() == 3);
		assertEquals(List.of("ANN Home/111", "ANN Mobile/222", "BEN/0612345"), rows());

		deleteThroughOptions("222");

		// Deleting the 222 row removes the whole contact: 111 no longer resolves, while BEN stays.
		assertEquals("", AppTools.getInstance().getContactName(app(), "111"));
		assertEquals("BEN", AppTools.getInstance().getContactName(app(), "0612345"));
		waitFor(() -> rows().size() == 1);
		assertEquals(List.of("BEN/0612345"), rows());
	}

	@Test
	public void editingOneNumberOfAContactWhoseIdIsNotItsRawIdRewritesItAndAddsThePhoto() throws Exception {
		demoMode(false);
		// On a device contact and raw contact ids part; the stand-in takes the contact's id when named.
		annWithTwoNumbers(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.CONTACT_ID, 7).build());
		showList();
		waitFor(() -> rows().size() == 2);

		// Appending 9 to 222 gives 2229. The other number and the name stay, and contact 7, whose
		// id is not its raw id, gets a photo id.
		editThroughOptions("222", "9", "");

		assertEquals("ANN", AppTools.getInstance().getContactName(app(), "2229"));
		assertEquals("ANN", AppTools.getInstance().getContactName(app(), "111"));
		Cursor c = app().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.PHOTO_ID }, "_id = 7", null, null);
		assertTrue(c.moveToFirst());
		assertNotNull(c.getString(0));
		c.close();
	}

	@Test
	public void savingAnEditAfterTheContactWasRemovedElsewhereClosesTheForm() {
		demoMode(false);
		showList();
		addThroughForm("0612345", "BEN");
		waitFor(() -> rows().size() == 1);
		longPress("0612345");
		click(R.id.contacts_dialog_second);
		click(R.id.contacts_dialog_first);
		ContactsAddActivity edit = form(shadowOf(host.get()).getNextStartedActivity());
		type(edit, "9");
		type(edit, "S");
		// Every raw contact is removed while the form is open, so the save finds nothing to
		// update.
		app().getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);

		edit.findViewById(R.id.addSave).performClick();

		// The form still closes, and the edited number is stored nowhere.
		assertTrue(edit.isFinishing());
		assertEquals("", AppTools.getInstance().getContactName(app(), "06123459"));
	}

	@Test
	public void contactSortingOffListsAndSortsByTheAlternativeName() {
		demoMode(false);
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("contact_sorting", false).commit();
		showList();
		addThroughForm("111", "ANN ZED");
		addThroughForm("222", "BEN ADAMS");
		addThroughForm("333", "CAL");
		waitFor(() -> rows().size() == 3);
		// Rows are sorted by the alternative name, family name first: "ADAMS, BEN" before "CAL"
		// before "ZED, ANN". A single name stays as it is.
		assertEquals(List.of("ADAMS, BEN/222", "CAL/333", "ZED, ANN/111"), rows());

		// The page is reopened so that a fresh load reads the changed contact_sorting.
		closeList();
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("contact_sorting", true).commit();
		showList();
		assertEquals(List.of("ANN ZED/111", "BEN ADAMS/222", "CAL/333"), rows());
	}

	@Test
	public void tapOnContactCallsOrOpensSmsToItsNumber() {
		demoMode(false);
		showList();
		addThroughForm("0612345", "BEN");
		waitFor(() -> rows().size() == 1);

		tap("0612345");
		// The dialog shows the number in parentheses.
		assertEquals("(0612345)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contactPhone)).getText().toString());
		click(R.id.callDialogCall);
		Intent call = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0612345", call.getDataString());

		tap("0612345");
		click(R.id.callDialogSms);
		Intent sms = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(SmsSenderActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("0612345", sms.getStringExtra("number"));
		// Choosing SMS also dismisses the dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void demoContactIsAddedEditedAndDeletedAcrossLoaders() {
		demoMode(true);
		showList();
		// Demo mode lists the bundled name1 contact at 1234567 alongside stored ones.
		assertTrue(rows().contains(app().getString(R.string.name1) + "/1234567"));
		addThroughForm("5550", "ZED");
		// Closing and reopening shows that the added demo contact comes back from a new load, not
		// from the old list.
		closeList();

		showList();
		assertTrue(rows().contains("ZED/5550"));
		editThroughOptions("5550", "1", "S");
		waitFor(() -> rows().contains("ZEDS/55501"));
		assertFalse(rows().contains("ZED/5550"));

		deleteThroughOptions("55501");
		waitFor(() -> !rows().contains("ZEDS/55501"));
		closeList();
		showList();
		assertFalse(rows().contains("ZEDS/55501"));
		assertTrue(rows().contains(app().getString(R.string.name1) + "/1234567"));
	}

	@Test
	public void formPictureButtonsAskTheirSourcesAndShowTheChosenAvatar() {
		// The form is opened as from the dial pad, with 777 in the number extra; one keyboard
		// entry, EVA, follows.
		Intent intent = new Intent(app(), ContactsAddActivity.class).putExtra("called_from", "DialPad").putExtra("number", "777");
		ContactsAddActivity add = form(intent);
		type(add, "EVA");

		add.findViewById(R.id.addNumber).performClick();
		// The button with id addNumber asks for ACTION_IMAGE_CAPTURE, addCancel asks for
		// ACTION_PICK, and addAvatar opens the avatar grid.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(add).getNextStartedActivityForResult().intent.getAction());
		add.findViewById(R.id.addCancel).performClick();
		assertEquals(Intent.ACTION_PICK, shadowOf(add).getNextStartedActivityForResult().intent.getAction());
		add.findViewById(R.id.addAvatar).performClick();
		Intent grid = shadowOf(add).getNextStartedActivityForResult().intent;

		ContactsAddAvatarActivity avatars = Robolectric.buildActivity(ContactsAddAvatarActivity.class, grid).setup().get();
		android.widget.GridView gridView = (android.widget.GridView) avatars.findViewById(R.id.contacts_gridview);
		// Grid item 2 is expected to come back as photo_man_square_2.
		gridView.performItemClick(gridView.getAdapter().getView(2, null, gridView), 2, 2);
		assertTrue(avatars.isFinishing());
		// The grid's result is fed back to the form against the request the form started.
		shadowOf(add).receiveResult(grid, Activity.RESULT_OK, shadowOf(avatars).getResultIntent());

		ImageView photo = (ImageView) add.findViewById(R.id.photo);
		assertEquals(R.drawable.photo_man_square_2, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void galleryFileShowsItsThumbnailAndAFileGoneSinceKeepsTheForm() throws Exception {
		Intent intent = new Intent(app(), ContactsAddActivity.class).putExtra("called_from", "DialPad").putExtra("number", "777");
		ContactsAddActivity add = form(intent);
		type(add, "EVA");
		add.findViewById(R.id.addCancel).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		File file = new File(app().getCacheDir(), "eva.png");
		FileOutputStream out = new FileOutputStream(file);
		// A 400×300 PNG is written to the cache directory as the picked file.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// A gallery that hands back a file URI: MediaStore has no path for it.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		ImageView photo = (ImageView) add.findViewById(R.id.photo);
		// The shown thumbnail is 128 pixels wide, scaled down from 400.
		assertEquals(128, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		file.delete();
		// The same result, given after the file is gone, must leave the form open.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertFalse(add.isFinishing());
	}

	private static void touch(View view, long down, long after, int action, float x, float y) {
		// The event time is down plus after, with no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + after, action, x, y, 0));
	}

	@Test
	public void flingShowsTheIndexBarWhoseLetterJumpsToItsFirstContact() throws Exception {
		demoMode(false);
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		// Each contact takes three ops, so its raw contact is op 3*i. Names run ANN0 to ANN5, BOB6
		// to BOB11 and CAT12 to CAT17, with i/6 picking the prefix; the numbers are 55 followed by
		// i.
		for (int i = 0; i < 18; i++) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 3 * i)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, new String[] { "ANN", "BOB", "CAT" }[i / 6] + i).build());
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 3 * i)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, "55" + i).build());
		}
		app().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		showList();
		waitFor(() -> rows().size() == 18);
		ListView list = fragment.getListView();
		// x is the last pixel column, where the index bar is touched; x/2 lands on the rows.
		float x = list.getWidth() - 1, h = list.getHeight();
		// The add row above the list still takes a tap.
		touch(list, 0, 0, MotionEvent.ACTION_DOWN, x / 2, 1);
		touch(list, 0, 10, MotionEvent.ACTION_UP, x / 2, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ContactsAddActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

		// A fling towards the top leaves the list there, the bar's first letter over the add row.
		long down = SystemClock.uptimeMillis();
		// The finger moves down from 30% to 90% of the list's height within 20 ms.
		touch(list, down, 0, MotionEvent.ACTION_DOWN, x / 2, h * 0.3f);
		touch(list, down, 10, MotionEvent.ACTION_MOVE, x / 2, h * 0.6f);
		touch(list, down, 20, MotionEvent.ACTION_UP, x / 2, h * 0.9f);
		shadowOf(Looper.getMainLooper()).idle();
		// Whole touches on A, C and B (the middle of the bar) jump and tap no row under them.
		float[] letters = { list.getChildAt(0).getHeight() / 2f, h * 0.8f, h / 2 };
		for (int i = 0; i < 3; i++) {
			touch(list, down + 100 * (i + 1), 0, MotionEvent.ACTION_DOWN, x, letters[i]);
			touch(list, down + 100 * (i + 1), 10, MotionEvent.ACTION_UP, x, letters[i]);
			shadowOf(Looper.getMainLooper()).idle();
			// A brings ANN0, at list position 1, to the top; C must bring CAT12, at position 13,
			// within the visible rows.
			if (i == 0) assertEquals(1, list.getFirstVisiblePosition());
			if (i == 1) assertTrue(list.getFirstVisiblePosition() > 7 && list.getLastVisiblePosition() >= 13);
		}
		assertNull(shadowOf(host.get()).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
		// Names sort as strings, so B's first contact is BOB10: item 6, list position 7.
		assertEquals(7, list.getFirstVisiblePosition());
		assertEquals("BOB10", ((TextView) list.getChildAt(0).findViewById(R.id.contactName)).getText().toString().trim());
		// A row beside the bar still offers call and SMS.
		touch(list, down + 500, 0, MotionEvent.ACTION_DOWN, x / 2, list.getChildAt(0).getHeight() / 2f);
		touch(list, down + 500, 10, MotionEvent.ACTION_UP, x / 2, list.getChildAt(0).getHeight() / 2f);
		// The looper runs one second ahead before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.callDialogSms));
	}
}
