package com.raltevan.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.support.v4.content.AsyncTaskLoader;
import android.text.format.Time;
import android.util.Log;

import com.raltevan.R;
import com.raltevan.tools.AppTools;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A custom Loader that loads the sms list.
 */
public class SmsLoader extends AsyncTaskLoader<ArrayList> {
    // We hold a reference to the Loader's data here.
    private ArrayList cachedData;
    /**
     * Shared by all instances. Every new loader rebuilds it, so fake messages removed earlier come
     * back.
     */
    private static ArrayList fakeSmsList;
    /**
     * Query paging: at most maxShownItems rows are read, and each load-more raises the limit by
     * loadMoreStep.
     */
    private static int maxShownItems = 0;
    private static int loadMoreStep = 0;
    private static int totalCount = 0;
    
    private SmsChangeObserver observer;
    
    public SmsLoader(Context context) {
        super(context);
        // Cache this sms fake items
        fakeSmsList = createFakeSms();
        resetLoadMore();
    } // SmsLoader constructor

    /****************************************************/
    /** (1) A task that performs the asynchronous load **/
    /****************************************************/
    @Override
    public ArrayList loadInBackground() {
        Log.i("Sms AsyncLoader", "+++ loadInBackground() called! +++");
        SharedPreferences sharedPref  = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Real messages are shown only when enable_demomode is explicitly false. A missing key
        // means demo mode.
        if (!sharedPref.getBoolean("enable_demomode", true))
        	cachedData = querySms();
        else
        	cachedData = readInboxMessages();
		return cachedData;
    } // SmsLoader::loadInBackground()
    
    /********************************************************/
    /** (2) Deliver the results to the registered listener **/
    /********************************************************/
    @SuppressWarnings("unchecked")
    @Override
    public void deliverResult(ArrayList data) {
    	// When the loader has been reset, a non-null result is released and dropped. A null result
    	// falls through and is still cached.
    	if (isReset()) {
            Log.d("Sms AsyncLoader", "+++ Warning! An async query came in while the Loader was reset! +++");
            // The Loader has been reset; ignore the result and invalidate the data.
            if (data != null) {
                releaseResources(data);
                return;
            }
        }
        // Hold a reference to the old data so it doesn't get garbage collected.
        // We must protect it until the new data has been delivered.
        ArrayList oldData = cachedData;
        cachedData = data;

        if (isStarted()) {
            Log.i("Sms AsyncLoader", "+++ Delivering results to the LoaderManager for the ListFragment to display! +++");
            // If the Loader is in a started state, have the superclass deliver the
            // results to the client.
        	super.deliverResult(data);
        }
        // Invalidate the old data as we don't need it any more.
        if (oldData != null && oldData != data) {
            Log.i("Sms AsyncLoader", "+++ Releasing any old data associated with this Loader. +++");
            releaseResources(oldData);
        }
    } // SmsLoader::deliverResult()

    /*********************************************************/
    /** (3) Implement the Loader’s state-dependent behavior **/
    /*********************************************************/
    @Override
    protected void onStartLoading() {
        Log.i("Sms AsyncLoader", "+++ onStartLoading() called! +++");
        // Cached data is delivered again on every start, before any reload is decided.
        if (cachedData != null)
            // Deliver any previously loaded data immediately
            deliverResult(cachedData);
        // Creating the observer also registers it as a receiver, so this runs once until reset
        // clears it.
        if (observer == null)
            // Begin monitoring the underlying data source
        	observer = new SmsChangeObserver(this);
        // A load is forced if a change was flagged while the loader was stopped, or if nothing has
        // been loaded yet.
        if (takeContentChanged()) {
            // A content change was reported since the last load
            Log.i("Sms AsyncLoader", "+++ A content change has been detected... so force load! +++");
            forceLoad();
        } else if (cachedData == null) {
            Log.i("Sms AsyncLoader", "+++ The current data is data is null... so force load! +++");
            // If the current data is null... Then we should make it non-null!
            forceLoad();
        }
    } // SmsLoader::onStartLoading()

    /**********************************************************/
    /** (4) Implement the Loader’s reaction to stop instruction **/
    /**********************************************************/
    @Override
    protected void onStopLoading() {
        Log.i("Sms AsyncLoader", "+++ onStopLoading() called! +++");
        // The Loader has been put in a stopped state, so we should attempt to cancel the current load
        cancelLoad();
    } // SmsLoader::onStopLoading()

    /***********************************************/
    /** (5) Implement the Loader’s reset behavior **/
    /***********************************************/
    @Override
    protected void onReset() {
        Log.i("Sms AsyncLoader", "+++ onReset() called! +++");
        // Ensure the loader is stopped
    	onStopLoading();
        // At this point, we can release the resources associated with 'cachedData'.
        if (cachedData != null) {
            releaseResources(cachedData);
            cachedData = null;
        }
        // The Loader is being reset, so we should stop monitoring for changes.
        if (observer != null) {
            // The receiver must be unregistered before the reference is dropped, or the
            // registration outlives the loader.
            getContext().unregisterReceiver(observer);
            observer = null;
        }
    } // SmsLoader::onReset()

    @Override
    public void onCanceled(ArrayList data) {
        Log.i("Sms AsyncLoader", "+++ onCanceled() called! +++");
        super.onCanceled(data);
        releaseResources(data);
    } // SmsLoader::onCanceled()

    @Override
	public void forceLoad() {
    	Log.i("Sms AsyncLoader", "+++ forceLoad() called! +++");
		super.forceLoad();
	} // SmsLoader::forceLoad()

    /********************************************************************/
    /** (6) Release the resources associated with this Loader’s data **/
    /********************************************************************/
    protected void releaseResources(ArrayList data) {
        // For a simple List, there is nothing to do. For something like a Cursor, we
        // would close the Cursor here.
    } // SmsLoader::releaseResources()

    private ArrayList querySms() {
    	ArrayList smsList = new ArrayList();    	
        // The counter starts at 1, so it ends one past the number of listed messages
        int currReadItem = 1;

        /* we read all sms, not only incoming */
        final String SMS_URI_ALL = "content://sms";
        Uri uri = Uri.parse(SMS_URI_ALL);
        String[] projection = new String[] { "_id", "thread_id", "address", "body", "date", "read", "type" };
        // Newest first, so the paging limit keeps the most recent messages.
        Cursor cur = getContext().getContentResolver().query(uri, projection, null, null, "date DESC");
        
        // let's get the index of the field from which we're going to retrieve the info we want: 
        // date, address and body
        int index_Body = cur.getColumnIndex("body");
        int index_Address = cur.getColumnIndex("address");
        int index_Date = cur.getColumnIndex("date");
        int index_Id = cur.getColumnIndex("_id");
        int index_ThreadId = cur.getColumnIndex("thread_id");
        int index_Read = cur.getColumnIndex("read");
        int index_Type = cur.getColumnIndex("type");
        
        // totalCount starts at every row; rows of types other than 1 or 2 are taken off it as they
        // are skipped below, so the full-load test counts only listable messages.
        totalCount = cur.getCount();
        
        while (cur.moveToNext()) {
            String strbody = cur.getString(index_Body);
            String straddress = cur.getString(index_Address);
            long date = cur.getLong(index_Date);
            String strdate = AppTools.getInstance().formatTimestamp(getContext(), date);
            String strname = AppTools.getInstance().lookupContactName(getContext(), straddress);
            // When no contact matches, the raw address is shown as the name.
            if (strname.equals("")) strname = straddress;     
            String strmsgId = cur.getString(index_Id);
            String strthreadId = cur.getString(index_ThreadId);            
            String readStr = cur.getString(index_Read);
            boolean read = true;
            // Only the exact value "0" means unread. Any other value counts as read.
            if (readStr.equals("0")) {
				read = false;
			}
            
            int type = cur.getInt(index_Type);
            boolean hasPhoto = false;
            // The photo is looked up for every row, including sent ones, which then discard it.
            String strPhotoRes = AppTools.getInstance().lookupContactPhoto(getContext(), straddress);
            switch (type) {
            	case Telephony.Sms.MESSAGE_TYPE_INBOX: // type 1: received
            		hasPhoto = true;
            		// The == "" test compares references, so a "" built at run time is not caught
            		// by it.
            		if (strPhotoRes == null || strPhotoRes == "") {
            			strPhotoRes = Integer.toString(R.drawable.people_64);
            			hasPhoto = false;
            		}
            		break;
            	case Telephony.Sms.MESSAGE_TYPE_SENT: // type 2: sent
            		hasPhoto = false;
            		strPhotoRes = Integer.toString(R.drawable.baseline_comment_64);
            		break;
            	default:
            		// Types other than received and sent are skipped. The continue bypasses the
            		// counter, so skipped rows do not use up the page limit.
            		totalCount--;
            		continue;
            }
            smsList.add(new SmsItem(straddress, 
            				strdate, 
            				strbody,
            				strname,				  
            				strmsgId,
            				strthreadId,
            				strPhotoRes,
            				hasPhoto,
            				read));
            // Post-increment: the current count is compared first, and then the counter moves past
            // it.
            if (currReadItem++ >= maxShownItems)
            	break;
            
        } // reading the sms cursor
        cur.close();
        
        Log.d("Sms AsyncLoader", "smsLoader: currReadItem = " + currReadItem + "maxShownItems = " + maxShownItems);
        // Marking the list fully loaded lets the footer be removed. currReadItem ends one past the
        // listed count. Example: totalCount 6 with the limit at 5 ends with currReadItem 6, so the
        // list is not fully loaded.
        if ((currReadItem > totalCount) || (totalCount == 0))
        {
        	Log.d("Sms AsyncLoader", "smsLoader: call removeFooter!");
        	SmsFragment.markListFullyLoaded();
        } else {
        	SmsFragment.markListNotFullyLoaded();
        }
        
        return smsList;
    } // querySms
    
    // Demo mode: recent inbox messages followed by the fake ones
    private ArrayList readInboxMessages() {
    	ArrayList smsList = new ArrayList();    	
    	SmsItem sms;

        /* we read only received sms (inbox) */
        final String SMS_URI_INBOX = "content://sms/inbox";
        Uri uri = Uri.parse(SMS_URI_INBOX);
        String[] projection = new String[] { "_id", "thread_id", "address", "body", "date", "read" };
        // Only inbox messages newer than the start timestamp are read.
        String[] args = new String[] { String.valueOf(AppTools.getInstance().getStartTimestamp()) };
        Cursor cur = getContext().getContentResolver().query(uri, projection, "date>?", args, "date DESC");
        
        // let's get the index of the field from which we're going to retrieve the info we want: 
        // date, address and body
        int index_Body = cur.getColumnIndex("body");
        int index_Address = cur.getColumnIndex("address");
        int index_Date = cur.getColumnIndex("date");
        int index_Id = cur.getColumnIndex("_id");
        int index_ThreadId = cur.getColumnIndex("thread_id");
        int index_Read = cur.getColumnIndex("read");
        while (cur.moveToNext()) {
            String strbody = cur.getString(index_Body);
            String straddress = cur.getString(index_Address);
            long date = cur.getLong(index_Date);
            String strdate = AppTools.getInstance().formatTimestamp(getContext(), date);
            String strname = AppTools.getInstance().lookupContactName(getContext(), straddress);
            if (strname.equals(""))
				strname = straddress;
            String strmsgId = cur.getString(index_Id);
            String strthreadId = cur.getString(index_ThreadId);
            String readStr = cur.getString(index_Read);
            boolean read = true;
            if (readStr.equals("0")) {
				read = false;
			}
            
            String strPhotoRes = "";
            boolean hasPhoto = false;
			strPhotoRes = AppTools.getInstance().lookupContactPhoto(getContext(), straddress);
    		if (strPhotoRes == null || strPhotoRes == "") {
    			strPhotoRes = Integer.toString(R.drawable.people_64);
    			hasPhoto = false;
    		} else
    			hasPhoto = true;
			
            smsList.add(new SmsItem(straddress, 
            				strdate, 
            				strbody,
            				strname,				  
            				strmsgId,
            				strthreadId,
            				strPhotoRes,
            				hasPhoto,
            				read));
        } // reading the sms cursor
        cur.close();

        /* insert the fake messages after the real ones as they're older */
        for (int i=0; i < fakeSmsList.size(); i++) {
			// This new instance is overwritten on the next line straight away. The list entry
			// itself is added, so later changes to it affect the fake list.
			sms = new SmsItem();
			sms = (SmsItem) fakeSmsList.get(i);
			smsList.add(sms); // Adding sms;
		} // adding the sms's fake cursor
        Log.d("Sms AsyncLoader", "smsFakeLoader: call removeFooter!");
    	// Demo mode has no paging, so the list is always marked fully loaded.
    	SmsFragment.markListFullyLoaded();
        return smsList;
    } // readInboxMessages()
    
    @SuppressWarnings("deprecation")
	private ArrayList createFakeSms() {
    	ArrayList smsList = new ArrayList();
    	SmsItem sms;
    	Calendar calendar = Calendar.getInstance();
    	Time now = new Time();
    	now.setToNow();
    	
    	sms = new SmsItem();
    	// Example: at 14:xx the first message is dated 13:10 today, and the second is dated 11:23.
    	now.hour -= 1;    	
    	now.minute = 10;
    	// normalize carries negative hours or days into the previous day or month.
    	now.normalize(true);    	
    	long timeMillis = now.toMillis(true);
    	calendar.setTimeInMillis(timeMillis);
    	sms.setDate(AppTools.getInstance().formatDate(getContext(), timeMillis));
    	sms.setBody(getContext().getResources().getString(R.string.str_helpmsg_sms));
    	sms.setContactName(getContext().getResources().getString(2131362130));
    	sms.setAddress("12345678");
    	sms.setRead(true);
    	sms.setPhotoRes("2130837572");
    	sms.setHasPhoto(false);
    	// The "FAKE" prefix is what removeFakeSms and the delete path use to recognise demo rows.
    	sms.setMsgId("FAKE01");
    	smsList.add(sms);
    	
    	sms = new SmsItem();
    	now.hour -= 2;    	
    	now.minute = 23;
    	now.normalize(true);
    	timeMillis = now.toMillis(true);
    	calendar.setTimeInMillis(timeMillis);
    	sms.setDate(AppTools.getInstance().formatDate(getContext(), timeMillis));
    	sms.setBody(getContext().getResources().getString(R.string.str_helpmsg_gotonextmessage));
    	sms.setContactName(getContext().getResources().getString(2131362132));
    	sms.setAddress("23456789");
    	sms.setRead(true);
    	sms.setPhotoRes("2130837573");
    	sms.setHasPhoto(false);
    	sms.setMsgId("FAKE02");
    	smsList.add(sms);
    	
    	sms = new SmsItem();
    	// subtract 1 day
    	now.hour -= 3;    	
    	now.minute = 31;
    	// From here on, each message also goes back one day on top of the extra hours.
    	now.monthDay -= 1;
    	now.normalize(true);
    	timeMillis = now.toMillis(true);
    	calendar.setTimeInMillis(timeMillis);
    	sms.setDate(AppTools.getInstance().formatDate(getContext(), timeMillis));
    	sms.setBody(getContext().getResources().getString(R.string.str_helpmsg_morefunctions));
    	sms.setContactName(getContext().getResources().getString(2131362134));
    	sms.setAddress("34567890");
    	sms.setRead(true);
    	sms.setPhotoRes("2130837574");
    	sms.setHasPhoto(false);
    	sms.setMsgId("FAKE03");
    	smsList.add(sms);
    	
    	sms = new SmsItem();
    	// subtract 1 day
    	now.hour -= 4;    	
    	now.minute = 49;
    	now.monthDay -= 1;
    	now.normalize(true);
    	timeMillis = now.toMillis(true);
    	calendar.setTimeInMillis(timeMillis);
    	sms.setDate(AppTools.getInstance().formatDate(getContext(), timeMillis));
    	sms.setBody(getContext().getResources().getString(R.string.str_helpmsg_traininglevel));
    	sms.setContactName(getContext().getResources().getString(2131362136));
    	sms.setAddress("45678901");
    	sms.setRead(true);
    	sms.setPhotoRes("2130837575");
    	sms.setHasPhoto(false);
    	sms.setMsgId("FAKE04");
    	smsList.add(sms);
    	    	
    	sms = new SmsItem();
    	// subtract 1 day
    	now.hour -= 5;    	
    	now.minute = 53;
    	now.monthDay -= 1;
    	now.normalize(true);
    	timeMillis = now.toMillis(true);
    	calendar.setTimeInMillis(timeMillis);
    	sms.setDate(AppTools.getInstance().formatDate(getContext(), timeMillis));
    	sms.setBody(getContext().getResources().getString(R.string.str_helpmsg_sitediversity));
    	sms.setContactName(getContext().getResources().getString(2131362138));
    	sms.setAddress("56789012");
    	sms.setRead(true);
    	sms.setPhotoRes("2130837576");
    	sms.setHasPhoto(false);
    	sms.setMsgId("FAKE05");
    	smsList.add(sms);
    	
    	return smsList;
    } // createFakeSms
    
    // remove one of the fakeSms after deletion; true for any fake message id
    public static boolean removeFakeSms(String msgId) {
    	boolean found = false;
    	if (msgId.startsWith("FAKE")) {
    		Log.d("Sms AsyncLoader", "removeFakeSms - msgId = " + msgId);
    		SmsItem msg = new SmsItem();
    		for (int i=0; i<fakeSmsList.size(); i++) {
    			msg = (SmsItem) fakeSmsList.get(i);
    			if (msg.getMsgId().equals(msgId)) {
    				Log.d("Sms AsyncLoader", "removeFakeSms index = " + i);
    				fakeSmsList.remove(i);
    				break;
    			}
    		}
    		found = true;
		}
    	return found;
    } // removeFakeSms
    
    /**
     * Raises the page limit for the next query. Example: 5 becomes 10.
     */
    public static void loadMore() {
    	Log.i("Sms AsyncLoader", "loadMore() called!");
    	maxShownItems += loadMoreStep;
    } // SmsLoader::loadMore()
    
    /**
     * Restores the first page: 5 rows, growing by 5 on each load-more.
     */
    public static void resetLoadMore() {
    	Log.i("Sms AsyncLoader", "reset LoadMore() called!");
    	maxShownItems = 5;
    	loadMoreStep = 5;
    } // SmsLoader::resetLoadMore()
    
} // SmsLoader class
