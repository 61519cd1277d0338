package com.raltevan.calllog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.raltevan.tools.AppTools;

import java.util.ArrayList;

/**
 * Loads call log entries for the list, either from the device call log or from demo data,
 * depending on the "enable_demomode" preference.
 */
public class CallLogLoader extends AsyncTaskLoader<ArrayList> {

    private CallLogObserver receiver;
    private ArrayList data;
    /**
     * Paging state is static, so it is shared by every loader instance and survives loader
     * recreation until resetLoadMore() is called.
     */
    private static int pageLimit = 0;
    private static int pageSize = 0;
    private static int entryCount = 0;

    public CallLogLoader(Context context) {
        super(context);
		// Each new loader restarts paging at the first page of 10 entries.
		resetLoadMore();
    }

    @Override
    public void onCanceled(ArrayList data) {
        Log.i("Call Log AsyncLoader", "+++ onCanceled() called! +++");

        super.onCanceled(data);
        releaseData(data);
    }

    @Override
    public void forceLoad() {
        Log.i("Call Log AsyncLoader", "+++ forceLoad() called! +++");

        super.forceLoad();
    }

    @Override
    public void deliverResult(ArrayList data) {
        
        // A result that arrives after reset is dropped; a null result falls through and is stored.
        if(isReset()) {

            Log.w("Call Log AsyncLoader", "+++ Warning! An async query came in while the Loader was reset! +++");
            
            if(data != null) {
                releaseData(data);
                return;
            }
        }
            
        ArrayList oldData = this.data;
        this.data = data;
            
        if (isStarted()) {
            Log.i("Call Log AsyncLoader", "+++ Delivering results to the LoaderManager for the ListFragment to display! +++");
                
            super.deliverResult(data);
        }
        
        // The previous result is released only when it differs from the new one, so redelivering
        // the cached list does not release it.
        if(oldData != null && oldData != data) {
            Log.i("Call Log AsyncLoader", "+++ Releasing any old data associated with this Loader. +++");
            
            releaseData(oldData);
        }
    }

    @Override
    protected void onStartLoading() {
        Log.i("Call Log AsyncLoader", "+++ onStartLoading() called! +++");

        if (data != null) {
            Log.i("Call Log AsyncLoader", "+++ Delivering previously loaded data to the client...");

            deliverResult(data);
        }
        
        // Registering the observer here means refresh broadcasts only reach the loader once it has
        // started; it is unregistered in onReset().
        if(receiver == null) {
            receiver = new CallLogObserver(this);
        }
        
        // takeContentChanged() also clears the pending flag, so a change seen while stopped causes
        // exactly one reload on the next start.
        if(takeContentChanged()) {
            Log.i("Call Log AsyncLoader", "+++ A content change has been detected... so force load! +++");
            forceLoad();
        } else if (data == null) {
            Log.i("Call Log AsyncLoader", "+++ The current data is null... so force load! +++");
            forceLoad();
        }
    }

    @Override
    public ArrayList loadInBackground() {
        Log.i("Call Log AsyncLoader", "+++ loadInBackground() called! +++");

		// The preference defaults to true, so demo entries are shown until the user turns demo
		// mode off.
		boolean demoMode = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("enable_demomode", true);
		// The list is kept by deliverResult, on the main thread; a cancelled load keeps nothing.
		ArrayList entries;
		if(demoMode)
			entries = loadDemoEntries();
		else
			entries = readCallLog();
		
        return entries;
    }

    @Override
    protected void onStopLoading() {
        Log.i("Call Log AsyncLoader", "+++ onStopLoading() called! +++");
        
        cancelLoad();
    }

    @Override
    protected void onReset() {
        Log.i("Call Log AsyncLoader", "+++ onReset() called! +++");

        // Cancel any running load before releasing the data it could otherwise deliver.
        onStopLoading();

        if (data != null) {
            releaseData(data);
            data = null;
        }

        if(receiver != null){
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    protected void releaseData(ArrayList data) {}

	/**
	* Method that loads and returns a ArrayList with the call log entries,
	* up to the current page limit.
	* @return  a ArrayList with the loaded entries of the call log
	* @exception NullPointerException
	*/
	private ArrayList readCallLog() {
		/* Creating the ArrayList to store call log entries */
		ArrayList log = new ArrayList();
	
		/* The content URI for the CallLog */
		Uri callsURI = Uri.parse("content://call_log/calls");

		/* Checking which SDK version we are running on and getting the device manufacturer */
		int currentapiVersion = 0;	/* current SDK version running on the device */
		// Only set here; nothing later in this method reads man or currentapiVersion.
		String man = ""; 			/* device manufacturer */
		int logT = 0; 				/* Call log type column index */
		int callT = 0; 				/* Call type column index */
			
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		man = android.os.Build.MANUFACTURER;
	
		String [] projectionAllAcounts = { CallLog.Calls.NUMBER,
								CallLog.Calls.CACHED_NAME,
								CallLog.Calls.DATE,
								CallLog.Calls.NEW ,
								"logtype",
								CallLog.Calls.TYPE};
							
		String [] projectionLogAccount = { CallLog.Calls.NUMBER,
								CallLog.Calls.CACHED_NAME,
								CallLog.Calls.DATE,
								CallLog.Calls.NEW ,
								CallLog.Calls.TYPE};
		
		/* Cursor to the call log data */
		Cursor managedCursor = null;
		ContentResolver cr = null;
		
		try
		{
			cr = getContext().getContentResolver();
		}
		catch (NullPointerException e)
		{
		}
		catch (Exception e)
		{
		}
		
		/* Query with the logtype column first, fall back to the type column if that fails */
		try
		{
			// Some call log providers have no "logtype" column and throw on this projection; the
			// catch retries without it and reads the type column in its place.
			managedCursor = cr.query(callsURI, projectionAllAcounts, null, null, CallLog.Calls.DATE + " DESC");
			logT = managedCursor.getColumnIndex( "logtype" );
			Log.w("Call Log AsyncLoader", "Query TRY");
		}
		catch (Exception e)
		{
			managedCursor = cr.query(callsURI, projectionLogAccount, null, null, CallLog.Calls.DATE + " DESC");
			logT = managedCursor.getColumnIndex( CallLog.Calls.TYPE );
			Log.w("Call Log AsyncLoader", "Query CATCH");
		}
			
		/* The index for the call log columns */
		callT = managedCursor.getColumnIndex( CallLog.Calls.TYPE );
		int numberIndex = managedCursor.getColumnIndex( CallLog.Calls.NUMBER );
		int dateIndex = managedCursor.getColumnIndex(CallLog.Calls.DATE);
		/* Starts at 1, so it ends one past the number of loaded entries */
		int count = 1;
		String phNumber, callDate, name;
		
		// entryCount is the full number of rows in the call log, not the number loaded.
		entryCount = managedCursor.getCount();
		Log.d("Call Log AsyncLoader", "Call Log Number of entries: " + entryCount);
		
		while ( managedCursor.moveToNext()) 
		{
			/* The phone number */
			phNumber = managedCursor.getString( numberIndex );
			/* Ignore empty entries (appear sometimes) */
			if (phNumber == null || phNumber.equals(""))
				continue;
			/* Numbers -1 and -3 get a fixed label instead of a number */
			else if (phNumber.equals("-1") || phNumber.equals("-3"))
			{
				name = this.getContext().getResources().getString( 2131362140 );
				phNumber = "";
			}
			/* Number -2 gets another fixed label instead of a number */
			else if (phNumber.equals("-2"))
			{
				name = this.getContext().getResources().getString( 2131362141 );
				phNumber = "";
			}
			else 
			{
				name = AppTools.getInstance().getContactName( this.getContext(), phNumber );
				/* If name is not found, assign phone number */
				if ( name == null || name.equals("") )
					name = phNumber;
			}
			
			/* Format the date */
			long datemillis = managedCursor.getLong(dateIndex);
			callDate = AppTools.getInstance().formatDate( this.getContext(), datemillis );
				
			/* Checking the type to choose the icon to draw for the call log type */
			String logType = managedCursor.getString(logT);
			String callType;
			// A log type of "300" is remapped using the call type: 1 (received) gives "301", 2
			// (sent) gives "300", the sent-SMS code, and anything else stays "300".
			if ( logType.equals("300") )
			{
				if ( managedCursor.getInt(callT) == CallLog.Calls.INCOMING_TYPE )
					callType = "301";
				else if ( managedCursor.getInt(callT) == CallLog.Calls.OUTGOING_TYPE )
					callType = "300";
				else
					callType = "300";
			}
			else
			{
				callType = managedCursor.getString(callT);
			}
			Log.w("Call Log AsyncLoader", "logT = " + logType + "callT = " + callType);

			/* Populating the call log contacts array with phone number, name and date */
			log.add( new CallLogEntry(callDate, phNumber, name, callType) );
			
			/* Stop once the current page limit is reached */
			if ( count++ >= pageLimit ) break;
		}
		
		/* Close the managed cursor */
		managedCursor.close(); 
			
		/* Update the footerView of the fragment list: keep it while rows remain past those loaded */
		if ( count <= entryCount && entryCount != 0 )
			CallLogFragment.disableFooter();
		else
			CallLogFragment.enableFooter();

		return log;
	}

	/**
	* Method that returns a ArrayList with the call log entries newer than
	* the date given by AppTools, followed by fixed demo entries.
	*/
	private ArrayList loadDemoEntries ()
	{
		/* Create a new ArrayList to store the filtered call log entries */
		ArrayList log = new ArrayList();
		
		/* The content URI for the CallLog */
		Uri callsURI = Uri.parse("content://call_log/calls");
		/* The projection to get: number, name, date, call log type */
		String [] projectionAllAcounts = {  CallLog.Calls.NUMBER,
											CallLog.Calls.CACHED_NAME,
											CallLog.Calls.DATE,
											CallLog.Calls.TYPE};
		
		long todayDate = AppTools.getInstance().getTodayMillis();
		/* Only get the call log entries newer than that date */
		String selection = CallLog.Calls.DATE + ">?";
		String[] selectionArgs = new String[] {String.valueOf(todayDate)};
		
		/* Cursor to the call log data */
		Cursor managedCursor = null;
		ContentResolver cr = null;
		
		try
		{
			cr = getContext().getContentResolver();
		}
		catch (NullPointerException e)
		{
		}
		catch (Exception e)
		{
		}
		
		managedCursor = cr.query(callsURI,projectionAllAcounts,selection,selectionArgs,CallLog.Calls.DATE + " DESC");
			
		/* The index for the call log columns */
		int callT = managedCursor.getColumnIndex( CallLog.Calls.TYPE );
		int numberIndex = managedCursor.getColumnIndex( CallLog.Calls.NUMBER );
		int nameIndex = managedCursor.getColumnIndex( CallLog.Calls.CACHED_NAME );
		int dateIndex = managedCursor.getColumnIndex(CallLog.Calls.DATE);
		String phNumber, callDate;
		while ( managedCursor.moveToNext()) 
		{	
			String name = "";
			phNumber = managedCursor.getString( numberIndex );
			
			/* Ignore empty entries (appear sometimes) */
			if (phNumber == null || phNumber.equals(""))
			{
				continue;
			}
			/* Numbers -1 and -3 get a fixed label instead of a number */
			else if (phNumber.equals("-1") || phNumber.equals("-3"))
			{
				name = this.getContext().getResources().getString( 2131362140 );
				phNumber = "";
			}
			/* Number -2 gets another fixed label instead of a number */
			else if (phNumber.equals("-2"))
			{
				name = this.getContext().getResources().getString( 2131362141 );
				phNumber = "";
			}
			/* Get the associated name */
			else 
			{
				name = managedCursor.getString(nameIndex);
				/* If name is not found, assign phone number */
				if ( name == null )
					name = phNumber;
			}
			
			long datemillis = managedCursor.getLong(dateIndex);
			callDate = AppTools.getInstance().formatDate( this.getContext(), datemillis );
				
			/* Checking the type to choose the icon to draw for the call log type */
			String callType = managedCursor.getString( callT );

			/* Populating the call log contacts array with phone number, name and date */
			log.add( new CallLogEntry(callDate, phNumber, name, callType) );
		}
		
		/* Close the managed cursor */
		managedCursor.close();
		
		CallLogEntry demoEntry = new CallLogEntry();
		demoEntry.setDate( "10-11-2012 17:23");
		demoEntry.setNumber( "0077112" );
		demoEntry.setName( this.getContext().getResources().getString( 2131362125 ) );
		demoEntry.setType( "1" );
		log.add( demoEntry );
		
		demoEntry = new CallLogEntry();
		demoEntry.setDate( "05-11-2012 11:48");
		demoEntry.setNumber( "12481632" );
		demoEntry.setName( this.getContext().getResources().getString( 2131362126 ) );
		demoEntry.setType( "2" );
		log.add( demoEntry );
		
		demoEntry = new CallLogEntry();
		demoEntry.setDate( "29-10-2012 22:51");
		demoEntry.setNumber( "1122330" );
		demoEntry.setName( this.getContext().getResources().getString( 2131362127 ) );
		demoEntry.setType( "3" );
		log.add( demoEntry );
		
		demoEntry = new CallLogEntry();
		demoEntry.setDate( "18-10-2012 00:21");
		demoEntry.setNumber( "1234567" );
		demoEntry.setName( this.getContext().getResources().getString( 2131362123 ) );
		demoEntry.setType( "3" );
		log.add( demoEntry );
		
		demoEntry = new CallLogEntry();
		demoEntry.setDate( "03-08-2012 11:15");
		demoEntry.setNumber( "1235813" );
		demoEntry.setName( this.getContext().getResources().getString( 2131362124 ) );
		demoEntry.setType( "2" );
		log.add( demoEntry );
		
		/* Enable footerView for the fragment list in demo mode */
		CallLogFragment.enableFooter();
		
		return log;
	}

	/**
	 * Each call adds one page to the limit: 10, then 20, then 30. It takes effect only on the next
	 * load.
	 */
	public static void loadMore()
	{
		Log.i("Call Log AsyncLoader", "loadMore() called!");
		pageLimit += pageSize;
	}

	public static void resetLoadMore()
	{
		Log.i("Call Log AsyncLoader", "reset LoadMore() called!");
		pageLimit = 10;
		pageSize = 10;
	}

}
