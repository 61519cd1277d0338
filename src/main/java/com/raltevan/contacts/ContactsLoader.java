package com.raltevan.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.raltevan.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the contact list shown by the list fragment, either from the built-in demo contacts or
 * from the device's contacts provider. The loaded list, the demo contacts, the sort flag and the
 * next demo id are static, so every instance of this loader shares them and they outlive any one
 * instance.
 */
public class ContactsLoader extends AsyncTaskLoader<ArrayList> {

    public ContactsLoader(Context context){
        super(context);

        // create fake contact items once, so demo changes outlive this loader
        if(fakeContacts == null) {
            fakeContacts = createDefaultContacts();
        }
    }

    /**
     * This is where the bulk of our work is done. This function is
     * called in a background thread and should generate a new set of
     * data to be published by the loader.
     */
    @Override
    public ArrayList loadInBackground(){
        Log.i(LOG_TAG, "+++ loadInBackground() called! +++");

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Both preferences default to true when they have never been set, so a fresh install shows
        // the demo contacts sorted by display name.
        boolean demo_mode = pref.getBoolean("enable_demomode", true);
        sortByName = pref.getBoolean("contact_sorting", true);

        ArrayList contacts;
        if(demo_mode){
            // build fake contact demo
            contacts = buildFakeContacts();
        } else {
            // build real contact list
            contacts = queryContacts();
        }

        // deliverResult stores the result in the shared field, on the main thread; a cancelled
        // load leaves the field as it was.
        return contacts;
    }

    /**
     * Called when there is new data to deliver to the client. The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(ArrayList contactList){

        Log.i(LOG_TAG, "DELIVER RESULT CALLED!");

        // When the loader is reset, a non-null list is released and dropped. A null list does not
        // return here; it falls through and clears the cached list.
        if(isReset()){
            // An async query came in while the loader is stopped. We
            // don't need the result.
            Log.i(LOG_TAG, "+++ Warning! An async query came in while the Loader was reset! +++");

            if(contactList != null) {
                releaseData(contactList);
                return;
            }
        }

        // The previous list is captured before it is replaced so it can be released after the new
        // one has been handed on, never before.
        ArrayList oldContacts = loadedContacts;
        loadedContacts = contactList;

        if(isStarted()){
            // If the Loader is in a started state, have the superclass
            // deliver the results to the client.
            Log.i(LOG_TAG, "+++ Delivering results to the LoaderManager for the ListFragment to display! +++");
            super.deliverResult(contactList);
        }

        // Invalidate the old data as we don't need it any more.
        if(oldContacts != null && oldContacts != contactList){
            Log.i(LOG_TAG, "+++ Releasing any old data associated with this Loader. +++");
            releaseData(oldContacts);
        }
    }

    /**
     * Called when the Loader starts.
     */
    @Override
    protected void onStartLoading(){
        Log.i(LOG_TAG, "+++ onStartLoading() called! +++");

        // Cached data is shown at once, even when a reload is about to replace it.
        if(loadedContacts != null){
            // Immediately deliver its results
            Log.i(LOG_TAG, "+++ Delivering previously loaded data to the client...");
            deliverResult(loadedContacts);
        }

        // The observer registers itself as a receiver in its constructor, so creating it here
        // starts listening; onReset unregisters it and clears the field so the next start
        // registers again.
        if(observer == null){
            observer = new ContactsObserver(this);
        }

        // takeContentChanged also clears the pending-change flag, so one broadcast triggers at
        // most one reload.
        if(takeContentChanged()) {
            // If the data has changed since the last time it
            // was loaded or is not currently available, start a load.
            Log.i(LOG_TAG, "+++ A content change has been detected... so force load! +++");
            forceLoad();
        } else if(loadedContacts == null){
            Log.i(LOG_TAG, "+++ The current data is null... so force load! +++");
            forceLoad();
        }
    }

    /**
     * Called when the Loader stops. Cancels any load in progress
     * without resetting the Loader.
     */
    @Override
    protected void onStopLoading(){
        Log.i(LOG_TAG, "+++ onStopLoading() called! +++");

        cancelLoad();
    }

    /**
     * Handles a request to reset the Loader. This occurs when the
     * Loader's data is no longer needed. Here we remove our
     * ContactsObserver, release our data, and make sure we are fully
     * stopped.
     */
    @Override
    protected void onReset(){
        Log.i(LOG_TAG, "+++ onReset() called! +++");

        // Ensure the loader is stopped
        onStopLoading();

        // Release our contact accounts data, if we have any.
        if(loadedContacts != null){
            releaseData(loadedContacts);
            loadedContacts = null;
        }

        // Stop listening for contacts refresh broadcasts
        if(observer != null) {
            // Every receiver registered in onStartLoading must be unregistered here. Otherwise the
            // receiver leaks and keeps a reference to this loader.
            getContext().unregisterReceiver(observer);
            observer = null;
        }
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(ArrayList contactList){

        Log.i(LOG_TAG, "+++ onCanceled() called! +++");
        // Attempt to cancel the current asynchronous load.
        super.onCanceled(contactList);
        // The load has been cancelled, ...invalidate the old data as we don't need it any more.
        releaseData(contactList);
    }

    /**
     * Handles a request to force a load
     */
    @Override
    public void forceLoad() {
        Log.i(LOG_TAG, "+++ forceLoad() called! +++");
        super.forceLoad();
    }

    /**
     * Releases resources associated with a loaded data set; the list holds none.
     */
    protected void releaseData(ArrayList contactList){
    }

    private static final String LOG_TAG = "Contacts AsyncLoader";
    /**
     * Builds one ContactItem for each non-empty phone number of each named contact that has a
     * phone. Starred contacts come first, then contacts in case-insensitive name order.
     */
    private ArrayList queryContacts() {

        Log.i(LOG_TAG, "Contacts list loading START!");

        ArrayList contactList = new ArrayList<>();
        String nameColumn;
        String sort_method;

        // Both branches sort the same way. Only the name column changes: the display name, or the
        // alternative display name.
        if(sortByName){
            nameColumn = ContactsContract.Contacts.DISPLAY_NAME;
            sort_method = "starred DESC, UPPER("+ nameColumn +") ASC";
        } else {
            nameColumn = ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE;
            sort_method = "starred DESC, UPPER("+ nameColumn +") ASC";
        }

        String[] projection = new String[]{
                ContactsContract.Contacts._ID,
                nameColumn,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.Contacts.STARRED,
        };

        // get a reference to Context's ContentResolver
        ContentResolver cr = getContext().getContentResolver();

        // Get all contact names
        Cursor contactCursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                projection,
                null,
                null,
                sort_method);

        // get each contact's information
        int contactHasNumberIdx = contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int contactIdIdx = contactCursor.getColumnIndex(ContactsContract.Contacts._ID);
        int contactPhotoIdx = contactCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID);
        int contactNameIdx = contactCursor.getColumnIndex(nameColumn);
        int starredIdx = contactCursor.getColumnIndex(ContactsContract.Contacts.STARRED);

        // Kept only for the log line below.
        contactCount = contactCursor.getCount();

        Log.d(LOG_TAG, "Contacts Total Number of entries: " + contactCount);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean free_app_mode = pref.getBoolean("free_app_mode", true);

        // Avatar map
        avatarMap = retrieveAvatarMap(getContext(), "raltevan_avatars.bin");
        Log.d(LOG_TAG, "storageContactAvatars map no of elements = " + avatarMap.size());

        int contactsAdded = 0;
        String lastContactName = "";
        while(contactCursor.moveToNext()) {
            // Get contact has number info
            String contactHasNumber = contactCursor.getString(contactHasNumberIdx);

            // If contact contains a phone number, add contact to Contact list
            if (contactHasNumber.equals("1")) {
                // Contact ID
                String contactId = contactCursor.getString(contactIdIdx);
                int contactIdInt = contactCursor.getInt(contactIdIdx);

                // Contact Has Photo
                boolean bHasPhoto = true;
                String photoIdStr = contactCursor.getString(contactPhotoIdx);

                if(photoIdStr == null) {
                    photoIdStr = "default_photo";
                    bHasPhoto = false;
                }

                // Contact is added to favorites?
                boolean isFavorite = false;
                String isFavoriteStr = contactCursor.getString(starredIdx);
                // A null STARRED value would throw here as well.
                if(isFavoriteStr.equals("1")) { isFavorite = true; }

                // Contact Name
                final String contactName = contactCursor.getString(contactNameIdx);

                // Skip contacts without a name
                if(contactName == null){ continue; }

                // A contact is treated as a duplicate when its name matches the previous contact's
                // name, ignoring case, which the case-insensitive sort puts next to it. If the new
                // one has no photo it is skipped. Otherwise it replaces the last item added,
                // though that removes only one phone row even when the earlier contact added
                // several.
                if(contactName.equalsIgnoreCase(lastContactName)){
                    if(photoIdStr.equals("default_photo")){
                        continue;
                    } else {
                        try {
                            // The catch covers a list that is still empty; the first contact can
                            // match only when its name is empty.
                            contactList.remove(contactList.size() - 1);
                        } catch (IndexOutOfBoundsException exc){
                            Log.e(LOG_TAG, "Exception: " + exc.getMessage());
                        }
                    }
                }

                // Additional contact phone information
                Cursor phoneCursor = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null,
                        null);

                String display_name = contactName;

                while(phoneCursor.moveToNext()) {
                    // Contact Phone Number and Phone Type
                    int phoneNumberIdx = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
                    int phoneTypeIdx = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA2);
                    final String phoneNumber = phoneCursor.getString(phoneNumberIdx);
                    int phoneType = phoneCursor.getInt(phoneTypeIdx);
                    String customLabel = "";
                    // The type label is added only when the contact has more than one number, so
                    // single-number contacts get a plain name followed by a trailing space.
                    if(phoneCursor.getCount() > 1){
                        // only include phone type if contact has more than 1 phone number
                        customLabel = getPhoneTypeLabel(phoneType);
                    }

                    if(phoneNumber != null && !phoneNumber.equals("")) {
                        if(photoIdStr.equals("default_photo")){
                            // Check if the contact has an assigned avatar random letter,
                            // assign random avatar index if not found
                            int avatarIndex = 0;
                            if(!avatarMap.containsKey(contactId)){
                                // Math.random() returns a value in [0, 1). Times 9, rounded up,
                                // plus 1 gives 2 to 10 for any nonzero draw, and 1 only when the
                                // draw is exactly 0, so the A avatar (case 1) is almost never
                                // chosen at random. For example, a draw of 0.05 gives ceil(0.45) +
                                // 1 = 2.
                                avatarIndex = (int)(Math.ceil(Math.random() * 9) + 1);
                                avatarMap.put(contactId, avatarIndex);
                            } else {
                                // The value comes from the deserialized map, so it is cast back to
                                // an Integer.
                                avatarIndex = (int)(this.avatarMap.get(contactId));
                            }

                            // since we have not found any image, we will assign ourselves a random letter avatar
                            int letter_id;
                            switch (avatarIndex) {
                                case 1:
                                    letter_id = R.drawable.ic_avatar_a_white_36dp;
                                    break;
                                case 2:
                                    letter_id = R.drawable.ic_avatar_b_white_36dp;
                                    break;
                                case 3:
                                    letter_id = R.drawable.ic_avatar_c_white_36dp;
                                    break;
                                case 4:
                                    letter_id = R.drawable.ic_avatar_d_white_36dp;
                                    break;
                                case 5:
                                    letter_id = R.drawable.ic_avatar_e_white_36dp;
                                    break;
                                case 6:
                                    letter_id = R.drawable.ic_avatar_f_white_36dp;
                                    break;
                                case 7:
                                    letter_id = R.drawable.ic_avatar_g_white_36dp;
                                    break;
                                case 8:
                                    letter_id = R.drawable.ic_avatar_h_white_36dp;
                                    break;
                                case 9:
                                    letter_id = R.drawable.ic_avatar_i_white_36dp;
                                    break;
                                case 10:
                                    letter_id = R.drawable.ic_avatar_j_white_36dp;
                                    break;
                                default:
                                    letter_id = R.drawable.ic_avatar_a_white_36dp;
                            }
                            // The photo field now holds a drawable resource id as a string, while
                            // bHasPhoto stays false, so the two kinds of value can be told apart.
                            photoIdStr = Integer.toString(letter_id);
                        }

                        // contactsAdded counts phone rows, not contacts. Once more than 21 rows
                        // have been added, display_name is replaced for the rest of the current
                        // contact and for every later one.
                        if (free_app_mode && contactsAdded > 20) {
                            display_name = getContext().getResources().getString(R.string.free_app_name);
                        }

                        ContactItem contactItem = new ContactItem(phoneNumber,
                                display_name + " " + customLabel, // Number subtitle
                                photoIdStr, contactIdInt,
                                bHasPhoto, isFavorite);

                        contactList.add(contactItem);

                        contactsAdded++;
                    }
                }

                // close phone cursor
                phoneCursor.close();
                // This is updated only for contacts that reach this point; contacts with no phone
                // and skipped duplicates leave the previous name in place.
                lastContactName = contactName;
            }
        }

        // close contact cursor
        contactCursor.close();

        // Store avatarMap
        storeAvatarMap(getContext(), (HashMap) avatarMap, "raltevan_avatars.bin");

        Log.i(LOG_TAG, "Contacts list FULL loading completed!");

        return contactList;
    }

    private ContactsObserver observer;
    private static boolean sortByName = true;
    private int contactCount = 0;
    /**
     * Shared by all loader instances, so a reset on one instance clears the cache for all of them.
     */
    private static ArrayList loadedContacts;
    /**
     * Demo ids start at 1 and keep increasing. Ids from 1 to 10 match the photo choice in
     * updateFakeContact.
     */
    private static int nextFakeId = 1;
    private static ArrayList fakeContacts;
    private Map avatarMap = null;


    /*
     * This function is called in a background thread and generates a new fake set of data
     * to be published by the loader
     */
    private ArrayList buildFakeContacts(){

        ArrayList fakeContactList = new ArrayList();
        Log.d(LOG_TAG, "Building Fake contact names, unordered list:");

        for(int i = 0; i < fakeContacts.size(); i++){
            ContactItem fakeContact = new ContactItem();

            // The item created on the line above is thrown away; the list holds the same shared
            // objects, so changes made later through the static helpers also change them.
            fakeContact = (ContactItem) fakeContacts.get(i);

            fakeContactList.add(fakeContact);
        }

        // Now sort the fake contact list

        if (fakeContactList.size() > 1) {
            ArrayList sortedList = new ArrayList();

            String name_str = ((ContactItem) fakeContactList.get(0)).getDisplayName();

            int fakeContactsSize = fakeContactList.size();
            for(int j=0;j<fakeContactsSize;j++) {

                // containers for minimum values
                String minimum = ((ContactItem) fakeContactList.get(0)).getDisplayName();
                int minIndex = 0;

                // find minimum value
                for (int i = 0; i < fakeContactList.size(); i++) {
                    if (minimum.compareTo(((ContactItem) fakeContactList.get(i)).getDisplayName()) > 0) {
                        minimum = ((ContactItem) fakeContactList.get(i)).getDisplayName();
                        minIndex = i;
                    }
                }

                // add the new minimum value to the sorted list
                sortedList.add(j, fakeContactList.get(minIndex));
                // remove the added minimum value from the original list
                fakeContactList.remove(minIndex);

            }

            return sortedList;
        } else {
            return fakeContactList;
        }
    }

    /***********************************************************
     * Fake contact configuration methods
     *
    **********************************************************/

    /**
     * Creates the default fake contacts with names, phone numbers and photos
     */
    private ArrayList createDefaultContacts(){
        // The ten demo entries, each with the next id and one of the fixed portrait drawables. The
        // subtitle holds the demo phone number.
        ArrayList fakeContactList = new ArrayList<>();

        ContactItem contact1 = new ContactItem();
        contact1.setDisplayName(getContext().getResources().getString(R.string.name1));
        contact1.setSubtitle("1234567");
        contact1.setPhoto(String.valueOf(R.drawable.photo_man_square_1));
        contact1.setContactId(nextFakeId);
        nextFakeId++;
        contact1.setHasPhotoUri(false);
        fakeContactList.add(contact1);

        ContactItem contact2 = new ContactItem();
        contact2.setDisplayName(getContext().getResources().getString(R.string.name2));
        contact2.setSubtitle("1235813");
        contact2.setPhoto(String.valueOf(R.drawable.photo_woman_square_1));
        contact2.setContactId(nextFakeId);
        nextFakeId++;
        contact2.setHasPhotoUri(false);
        fakeContactList.add(contact2);

        ContactItem contact3 = new ContactItem();
        contact3.setDisplayName(getContext().getResources().getString(R.string.name3));
        contact3.setSubtitle("0077112");
        contact3.setPhoto(String.valueOf(R.drawable.photo_woman_square_2));
        contact3.setContactId(nextFakeId);
        nextFakeId++;
        contact3.setHasPhotoUri(false);
        fakeContactList.add(contact3);

        ContactItem contact4 = new ContactItem();
        contact4.setDisplayName(getContext().getResources().getString(R.string.name4));
        contact4.setSubtitle("12481632");
        contact4.setPhoto(String.valueOf(R.drawable.photo_man_square_2));
        contact4.setContactId(nextFakeId);
        nextFakeId++;
        contact4.setHasPhotoUri(false);
        fakeContactList.add(contact4);

        ContactItem contact5 = new ContactItem();
        contact5.setDisplayName(getContext().getResources().getString(R.string.name5));
        contact5.setSubtitle("1122330");
        contact5.setPhoto(String.valueOf(R.drawable.photo_woman_square_3));
        contact5.setContactId(nextFakeId);
        nextFakeId++;
        contact5.setHasPhotoUri(false);
        fakeContactList.add(contact5);

        ContactItem contact6 = new ContactItem();
        contact6.setDisplayName(getContext().getResources().getString(R.string.name6));
        contact6.setSubtitle("9988776");
        contact6.setPhoto(String.valueOf(R.drawable.photo_man_square_3));
        contact6.setContactId(nextFakeId);
        nextFakeId++;
        contact6.setHasPhotoUri(false);
        fakeContactList.add(contact6);

        ContactItem contact7 = new ContactItem();
        contact7.setDisplayName(getContext().getResources().getString(R.string.name7));
        contact7.setSubtitle("9874321");
        contact7.setPhoto(String.valueOf(R.drawable.photo_woman_square_4));
        contact7.setContactId(nextFakeId);
        nextFakeId++;
        contact7.setHasPhotoUri(false);
        fakeContactList.add(contact7);

        ContactItem contact8 = new ContactItem();
        contact8.setDisplayName(getContext().getResources().getString(R.string.name8));
        contact8.setSubtitle("9753124");
        contact8.setPhoto(String.valueOf(R.drawable.photo_man_square_4));
        contact8.setContactId(nextFakeId);
        nextFakeId++;
        contact8.setHasPhotoUri(false);
        fakeContactList.add(contact8);

        ContactItem contact9 = new ContactItem();
        contact9.setDisplayName(getContext().getResources().getString(R.string.name9));
        contact9.setSubtitle("9182736");
        contact9.setPhoto(String.valueOf(R.drawable.photo_woman_square_5));
        contact9.setContactId(nextFakeId);
        nextFakeId++;
        contact9.setHasPhotoUri(false);
        fakeContactList.add(contact9);

        ContactItem contact10 = new ContactItem();
        contact10.setDisplayName(getContext().getResources().getString(R.string.name10));
        contact10.setSubtitle("99118822");
        contact10.setPhoto(String.valueOf(R.drawable.photo_man_square_5));
        contact10.setContactId(nextFakeId);
        nextFakeId++;
        contact10.setHasPhotoUri(false);
        fakeContactList.add(contact10);

        return fakeContactList;
    }

    /**
     * Adds a new fake contact to the contacts list
     * @param name: a string with the name of the new contact
     * @param phoneNumber: a string with the phone number of the new contact
     */
    public static void addFakeContact(String name, String phoneNumber){

        ContactItem newFakeContact = new ContactItem();
        newFakeContact.setDisplayName(name);
        newFakeContact.setSubtitle(phoneNumber);
        newFakeContact.setPhoto(String.valueOf(R.drawable.ic_avatar_a_white_36dp));
        newFakeContact.setContactId(nextFakeId);
        nextFakeId++;
        newFakeContact.setHasPhotoUri(false);
        fakeContacts.add(newFakeContact);
    }

    /**
     * Updates a fake contact in the contacts list
     * @param name: a string with the new name of the contact
     * @param phoneNumber: a string with the new phone number of the contact
     * @param contactName: a string with the current name of the contact to update
     */
    public static void updateFakeContact(String name, String phoneNumber, String contactName){
        ContactItem oldFakeContact = new ContactItem();

        int i = 0;
        boolean found = false;
        // Finds the first contact whose name matches exactly. If none matches, nothing changes.
        while(i < fakeContacts.size() && !found){
            oldFakeContact = (ContactItem) fakeContacts.get(i);
            if(oldFakeContact.getDisplayName().equals(contactName)){
                found = true;
            } else {
                i++;
            }
        }

        if(found) {
            // Get the ID of the old contact
            int old_contactID = oldFakeContact.getContactId();

            oldFakeContact.setDisplayName(name);
            oldFakeContact.setSubtitle(phoneNumber);

            // Set a new photo according to the old contact ID
            switch(old_contactID){
                case 1:
                    oldFakeContact.setPhoto(String.valueOf(R.drawable.photo_man_square_1));
                    break;
                case 2:
                    oldFakeContact.setPhoto(String.valueOf(R.drawable.photo_woman_square_1));
                    break;
                case 3:
                    oldFakeContact.setPhoto(String.valueOf(R.drawable.photo_woman_square_2));
                    break;
                case 4:
                    oldFakeContact.setPhoto(String.valueOf(R.drawable.photo_man_square_2));
                    break;
                case 5:
                    oldFakeContact.setPhoto(String.valueOf(R.drawable.photo_woman_square_3));
                    break;
                case 6:
                    oldFakeContact.setPhoto(String.valueOf(R.drawable.photo_man_square_3));
                    break;
                case 7:
                    oldFakeContact.setPhoto(String.valueOf(R.drawable.photo_woman_square_4));
                    break;
                case 8:
                    oldFakeContact.setPhoto(String.valueOf(R.drawable.photo_man_square_4));
                    break;
                case 9:
                    oldFakeContact.setPhoto(String.valueOf(R.drawable.photo_woman_square_5));
                    break;
                case 10:
                    oldFakeContact.setPhoto(String.valueOf(R.drawable.photo_man_square_5));
                    break;
                default:
                    oldFakeContact.setPhoto(String.valueOf(R.drawable.ic_avatar_a_white_36dp));
                    break;
            }

            oldFakeContact.setHasPhotoUri(false);
            // Replace the contact in the list by the new updated data
            fakeContacts.set(i, oldFakeContact);
        }
    }

    /**
     * Remove a contact from the contact list according to his name
     * @param contactName: a string with the name of the contact to be removed
     */
    // The same removal keyed by the number.
    public static void removeContact(String phone){
        for(int i = 0; i < fakeContacts.size(); i++){
            if(((ContactItem) fakeContacts.get(i)).getSubtitle().equals(phone)){
                fakeContacts.remove(i);
                break;
            }
        }
    }

    public static void removeFakeContact(String contactName){
        ContactItem fakeContact = new ContactItem();
        // Removes only the first exact name match.
        for(int i = 0; i < fakeContacts.size(); i++){
            fakeContact = (ContactItem) fakeContacts.get(i);
            if(fakeContact.getDisplayName().equals(contactName)){
                fakeContacts.remove(i);
                break;
            }
        }
    }


    /************************************************************************
     *   Utility functions to query more info about a contact
     ************************************************************************/

    /**
     * Returns a string with the phone kind/type of a phone number label from a given contact
     * @param phoneType: an integer with the phone type value of the custom label of a phone number
     */
    private String getPhoneTypeLabel(int phoneType){

        Context mContext = getContext();
        String kind;

        switch(phoneType) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                kind = mContext.getResources().getString(R.string.phone_type_custom);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                kind = mContext.getResources().getString(R.string.phone_type_home);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                kind = mContext.getResources().getString(R.string.phone_type_mobile);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                kind = mContext.getResources().getString(R.string.phone_type_work);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                kind = mContext.getResources().getString(R.string.phone_type_fax_work);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                kind = mContext.getResources().getString(R.string.phone_type_fax_home);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                kind = mContext.getResources().getString(R.string.phone_type_pager);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:
                kind = mContext.getResources().getString(R.string.phone_type_assistant);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                kind = mContext.getResources().getString(R.string.phone_type_callback);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
                kind = mContext.getResources().getString(R.string.phone_type_car);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                kind = mContext.getResources().getString(R.string.phone_type_company_main);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:
                kind = mContext.getResources().getString(R.string.phone_type_isdn);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                kind = mContext.getResources().getString(R.string.phone_type_main);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                kind = mContext.getResources().getString(R.string.phone_type_other_fax);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                kind = mContext.getResources().getString(R.string.phone_type_other);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:
                kind = mContext.getResources().getString(R.string.phone_type_radio);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
                kind = mContext.getResources().getString(R.string.phone_type_telex);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:
                kind = mContext.getResources().getString(R.string.phone_type_tty_tdd);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                kind = mContext.getResources().getString(R.string.phone_type_work_mobile);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
                kind = mContext.getResources().getString(R.string.phone_type_work_pager);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:
                kind = mContext.getResources().getString(R.string.phone_type_mms);
                break;
            default:
                kind = mContext.getResources().getString(R.string.phone_type_other);
                break;
        }

        return kind;
    }

    /*
     * Saves the avatarMap to internal file storage
     */
    private void storeAvatarMap(Context mContext, HashMap avatarMap, String filename){

        try {

            FileOutputStream fos = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(avatarMap);
            oos.flush();
            oos.close();
            Log.d(LOG_TAG, "storeContactAvatar successful");

        } catch (IOException exc) {
            Log.e(LOG_TAG, "Exception: " + exc.getMessage());
        }
    }

    /*
     * Reads the avatarMap from internal file storage
     */
    private HashMap retrieveAvatarMap(Context mContext, String filename){

        // The empty map is the result on every failure path, so callers always get a non-null map.
        HashMap mapIdAvatarIndex = new HashMap();
        Exception exception = null;

        try {
            FileInputStream fis = mContext.openFileInput(filename);
            try {

                ObjectInputStream ois = new ObjectInputStream(fis);
                Log.d(LOG_TAG, "retrieveContactAvatarMap: trying to read from file");
                mapIdAvatarIndex = (HashMap) ois.readObject();
                ois.close();

            } catch (ClassCastException exc){

                exception = exc;

            } catch (ClassNotFoundException exc){

                exception = exc;

            } catch (IOException exc){

                exception = exc;

            } catch (Exception exc){

                // Only this catch-all branch logs; the specific exceptions above are handled the
                // same way but without a log line.
                exception = exc;
                Log.w(LOG_TAG, "Exception: " + exception.getMessage());
            }

            // An unreadable file is replaced by a stream holding only the serialization header.
            // Reading that file next time fails too, so the file is recreated on every load until
            // storeAvatarMap writes a map to it.
            if(exception != null){
                // file corrupt, try to replace it
                mContext.deleteFile(filename);
                try {
                    FileOutputStream fos = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                    oos.close();
                } catch (IOException exc) {
                    Log.w(LOG_TAG, "Cannot open nor create Contact Avatars file");
                }
            } else {
                Log.d(LOG_TAG, "retrieveContactAvatarMap Map retrieved");
            }

        } catch (FileNotFoundException e) {

            Log.d(LOG_TAG, "retrieveContactAvatarMap: File Not Found, trying to create it");

            // create a new file if there was not any
            try {
                FileOutputStream fos = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.close();
            } catch (IOException exc) {
                Log.w(LOG_TAG, "Cannot open nor create Contact Avatars file");
            }
        }
        return mapIdAvatarIndex;
    }

}
