package com.raltevan.gallery;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.raltevan.tools.AppTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 *	A custom Loader that loads the photos of the gallery.
 *
 */
public class PhotoLoader extends android.support.v4.content.AsyncTaskLoader<ArrayList> {
	
	/**
	 * Created lazily on the first start and cleared again on reset.
	 */
	private GalleryObserver receiver;
	/**
	 * Last delivered result; kept so it can be handed over again on the next start.
	 */
	private ArrayList data;

	/**
	 * Constructor of the class extending the Generic AsyncTaskLoader
	 * of the photo gallery.
	 * @param context
	 */
	public PhotoLoader(Context context) {
		super(context);
	}

	/**
	 * This is where the background data load is actually performed
	 */
	@Override
	public ArrayList loadInBackground() {
		// Runs on the loader's background thread, so no UI may be touched from here.
		return loadPhotos();
	}

	/**
	 * Picks the query by the demo preference each time, so a changed preference takes effect on
	 * the next load.
	 */
	public ArrayList loadPhotos() {

        Log.i("Gallery AsyncLoader", "+++ loadInBackground() called! +++");

	    // Loading the Photos is based on the type of
	    // Gallery mode selected: demo or real
	    boolean demoModeEnabled = PreferenceManager.
		  getDefaultSharedPreferences(getContext())
	      	.getBoolean("enable_demomode", true);
	    
	    // Kept local: the field holds only delivered results and is set on the main thread.
	    ArrayList photos;
	    if (demoModeEnabled) {
	    	photos = queryPhotosWithDemo();
	    } else {
	    	photos = queryAllPhotos();
	    }
	    return photos;
	}
	    
	/**
	 * Called when there is new data to deliver to the client. The
	 * super class will take care of delivering it; the implementation
	 * here just adds a little more logic to update the data list
	 * on the currently running Loader.
	 */
	@Override
	public void deliverResult(ArrayList photos) {
		deliverPhotos(photos);
	}
	
	/**
	 * Called when the Loader changes into the started state.
	 * Here we add two conditions:
	 * 
	 * 1. If the Loader already holds data, deliver it immediately.
	 * 2. If the content has changed or no data has been loaded yet,
	 *    call forceLoad(), which will start the Loader loading its 
	 * 	  data in a background thread.
	 */
	@Override
	protected void onStartLoading() {
	        
        Log.i("Gallery AsyncLoader", "+++ onStartLoading() called! +++");
        
        // condition 1.
        // If we currently have a result available, deliver it immediately.
        if (data != null) {
            Log.i("Gallery AsyncLoader", "+++ Delivering previously loaded data to the client...");
	        // Hands out the cached result at once, before any new load finishes.
	        deliverPhotos(data);
        }
        
        if (receiver == null) {
        	receiver = new GalleryObserver(this);
        }
              
        // A pending content change forces a new load even when data is cached.
        if (takeContentChanged()) {
	          // condition 2.
              // If the data has changed, then we need to start a new load.
              Log.i("Gallery AsyncLoader", "+++ A content change has been detected... so force load! +++");
              forceLoad();
        } else if (data == null) {
              // If the current data is null... this is the first time we're starting up!
              // So, force a load to get the data.
              Log.i("Gallery AsyncLoader", "+++ The current data is data is null... so force load! +++");
              forceLoad();
        }
	}
	    
	/**
	 * Called when the Loader is stopped.
	 */
	@Override
    protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		Log.i("Gallery AsyncLoader", "+++ onStopLoading() called! +++");
        // Cancels any running load when the loader stops.
        cancelLoad();
    }
	
	/**
	 * onReset() is called to ask the Loader to do its complete teardown. 
	 */
	@Override
    protected void onReset() {

		Log.i("Gallery AsyncLoader", "+++ onReset() called! +++");

		// Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'data'.
        if (data != null) {
            releaseData(data);
            data = null;
        }

        // The Loader is being reset, so we should stop monitoring for changes.
        if (receiver != null) {
        	// Only unregistered when it exists, since unregistering an unknown receiver throws.
        	getContext().
        	unregisterReceiver(receiver);
        	receiver = null;
        }
    }
	
	/**
	 * Handles a request to cancel a load.
	 */
	@Override
    public void onCanceled(ArrayList data) {
        
		Log.i("Gallery AsyncLoader", "+++ onCanceled() called! +++");

		// Attempt to cancel the current asynchronous load.
        super.onCanceled(data);

        // The load has been canceled, so we should release the resources
        // associated with 'data'.
        releaseData(data);
    }

	
	/**
	 * Here the deliver of the photos to the loader manager/client
	 * happens. The method is called by onStartLoading and when the
	 * result of the background thread is delivered.
	 * @param photos Set of PhotoItem representig all the photo files found.
	 */
	public void deliverPhotos(ArrayList photos) {
		    
		// After a reset a late result is thrown away instead of delivered.
		if (isReset()) {

		    // The Loader has been reset; ignore the result and invalidate the data.
	        Log.w("Gallery AsyncLoader", "+++ Warning! An async query came in while the Loader was reset! +++");
			// To avoid leaks I need to be sure that this resource data is also released
	        if (photos != null) {
	        	this.releaseData(photos);
	        	// Returns only when the list is not null; a null result falls through and is
	        	// stored anyway.
	        	return;
	        }
		}
	
	    // Hold a reference to the old data so it doesn't get garbage collected.
	    // We must protect it until the new data has been delivered.
	    ArrayList oldData = data;
	    // Stored even when the loader is stopped so the next start can deliver it.
	    data = photos;
	
	    // Results are only passed to the client while the loader is started.
	    if (isStarted()) {
	    	
	        // If the Loader is currently started, we can immediately deliver its results.
	        Log.i("Gallery AsyncLoader", "+++ Delivering results to the LoaderManager for the ListFragment to display! +++");
	        super.deliverResult(photos);
	    }

	    // Invalidate the old data as we don't need it any more.
	    if (oldData != null && oldData != photos) {
	        Log.i("Gallery AsyncLoader", "+++ Releasing any old data associated with this Loader. +++");
	        releaseData(oldData);
	    }
	}
	
	@Override
    public void forceLoad() {
        
		Log.i("Gallery AsyncLoader", "+++ forceLoad() called! +++");
		super.forceLoad();
    }

/**
 * Does nothing for a plain list; kept as the one place to free resources.
 */
protected void releaseData(ArrayList photos) {
    // For a simple List, there is nothing to do.  For something like a Cursor, we 
    // would close it in this method. All resources associated with the Loader 
	// should be released here.
}
        
    private ArrayList queryAllPhotos() {
    	ArrayList data = new ArrayList();
        String path = null;

		// Newest first by media id; every image in external storage is listed with no filter.
		Cursor cursor = getContext().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null,
				null,
				null,
				MediaStore.Images.Media._ID + " DESC");

	    // If the cursor is valid, go through all it contents
	    if (cursor != null) {
	        // An empty cursor adds nothing and the empty list is returned.
	        if(cursor.moveToFirst()) {
	            do {
	                // Get the path
                		path = cursor.getString(cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA));
                		data.add(new PhotoItem(null, path));
	            } while (cursor.moveToNext());                
	        }
	        // Close the cursor
	        cursor.close();
	    }
	        
		return data;
    }

    private ArrayList queryPhotosWithDemo() {
    	
    	ArrayList data = new ArrayList();
        String path = null;
    	
    	// Photos must be newer than this reference time to be shown in demo mode.
    	long todayMillisec = AppTools.getInstance().getTodayMillis();

    	String todayString = "yyyy-MM-dd HH.mm.ss";
    	// The pattern must match the timestamp in the file name exactly, or parsing fails and the
    	// photo is skipped.
    	SimpleDateFormat hdf = new SimpleDateFormat(todayString);

		Cursor cursor = getContext().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null,
				null,
				null,
				MediaStore.Images.Media._ID + " DESC");

	    // If the cursor is valid, go through all it contents,
	    // keeping only the photos taken after the reference time
	    if (cursor != null) {
	        if(cursor.moveToFirst()) {
	            do {
	                // Get the path
	                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
	                // Names of 30 characters or fewer are skipped so the substring below stays in
	                // range.
	                if (path.length() > 30) {
		                try {
		                	// Takes the 19 characters before a 4-character extension; for a name
		                	// ending in 2024-01-05 10.20.30.jpg this yields 2024-01-05 10.20.30.
		                	String timestamp = path.substring(path.length() - 23, path.length() - 4);
			            	Date	photoDate = hdf.parse(timestamp);
			            	long photoMillisec = photoDate.getTime();
		                	if (photoMillisec > todayMillisec) {
		    					data.add(new PhotoItem(null, path));
		                	}
		                } 
		                catch (ParseException e) {
		    	        	// Not true photo name format
		                }    
	                }
	            } while (cursor.moveToNext());                
	        }
	        // Close the cursor
	        cursor.close();
	    }
		String cachePath = getContext().getCacheDir().toString();
		// The four demo images written by the fragment are always added after the real photos,
		// even if writing them failed.
		data.add(new PhotoItem(null, cachePath + "/raltevan01.jpg"));
		data.add(new PhotoItem(null, cachePath + "/raltevan02.jpg"));
		data.add(new PhotoItem(null, cachePath + "/raltevan03.jpg"));
		data.add(new PhotoItem(null, cachePath + "/raltevan04.jpg"));
	        
		return data;
    }
    
}
