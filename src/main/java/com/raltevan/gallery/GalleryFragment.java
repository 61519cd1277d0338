package com.raltevan.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import com.raltevan.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The Fragment that contains and displays the photo gallery.
 * 
 */
public class GalleryFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<ArrayList> {

	// The adapter of the gallery list
	static PhotoAdapter adapter;
	
	// The static flag indicating if the Demo mode is enabled or not
	private static boolean demoModeEnabled = false;
	
	// The static flag indicating if a reload of the gallery has been requested
	private static boolean reloadPending = false;
	
	/**
	 * Called on creation of this fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs on every creation, rewriting the four demo images in the cache directory.
		super.onCreate(savedInstanceState);
        Log.v("GalleryFragment", "onCreate()");
		
		// Writing the demo images to the cache dir 
		String cachePath = getActivity().getCacheDir().toString();
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.raltevan01);
		File imageFile = new File(cachePath, "raltevan01.jpg");
		FileOutputStream fOut;
		try {
			fOut = new FileOutputStream(imageFile);
			// Quality 100 keeps the JPEG as close to the resource as the format allows; a failure
			// is only logged and the file may be missing.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.raltevan02);
		imageFile = new File(cachePath, "raltevan02.jpg");
		try {
			fOut = new FileOutputStream(imageFile);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.raltevan03);
		imageFile = new File(cachePath, "raltevan03.jpg");
		try {
			fOut = new FileOutputStream(imageFile);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.raltevan04);
		imageFile = new File(cachePath, "raltevan04.jpg");
		try {
			fOut = new FileOutputStream(imageFile);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when the activity of this fragment has been created.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
        Log.d("Gallery Fragment", "onActivityCreated");
		
		adapter = new PhotoAdapter(getActivity());
		
		// Set the list adapter
		setListAdapter(adapter);

		// I need to set the divider to null in order to remove
		// the Android-generated sub-divider line in the list view.
		getListView().setDivider(null);
		getListView().setFastScrollEnabled(true);
		
		// Hides the list and shows progress until the first load arrives.
		setListShown(false);
        
        // Initialize the loader with the id 5, or reconnect to
        // the existing one, using this fragment for the callbacks.
        Log.i("Gallery Fragment", "+++ Calling initLoader()! +++");
        
        // Only logs whether a loader with id 5 already exists; the next call creates or reconnects
        // either way.
        if(getLoaderManager().getLoader(5) == null) {
            Log.i("Gallery Fragment", "+++ Initializing the new Loader... +++");  
        } else {
            Log.i("Gallery Fragment", "+++ Reconnecting with existing Loader (id: 5)... +++");
        }
        // The id 5 must match the id used by ReloadLoaderTask when it restarts the loader.
        getLoaderManager().initLoader(5, null, this);
        
        // Let's check if the Demo mode has changed since the last time
        boolean newDemoMode = PreferenceManager.
				  getDefaultSharedPreferences(getActivity())
			      	.getBoolean("enable_demomode", true);
        // The static flag starts false while the preference defaults to true, so a fresh fragment
        // always restarts the loader once.
        if (demoModeEnabled != newDemoMode) {
        	demoModeEnabled = newDemoMode;
        	// If the mode has changed restart the loader
    		// to cause a reload of the photo gallery 
        	getLoaderManager().restartLoader(5, null, this);
        }
		
	}
	
	/**
	 * Accessor method to raise the reload request flag.
	 */
	public static void requestReload() {
		// Checked and cleared on the next load finish, which then schedules a delayed reload.
		reloadPending = true;
	}
	
	/**
	 * On destroy event method
	 */
	@Override
    public void onDestroy() {
        Log.i("Gallery Fragment", "+++ onDestroy +++");
        super.onDestroy();
        // Reset so the next fragment compares against a clean state and reloads.
        demoModeEnabled = false;
        reloadPending = false;
    }
	
    /**
	 * Here we instantiate the loader of the photo gallery.
	 * @param id The unique ID of the loader, 5 in our case.
     * @param args The arguments of the loader, none in our case.
	 * @return The new loader java object
	 */
    @Override
    public Loader<ArrayList> onCreateLoader(int id, Bundle args) {
        Log.i("Gallery Fragment", "+++ onCreateLoader() called! +++");

        // The id and args are ignored; only loader 5 is used by this fragment.
        return new PhotoLoader(getActivity());
    }

    /**
     * Called when the loader is reset: the adapter is emptied.
     * @param loader The Loader java object
     */
    @SuppressWarnings("rawtypes")
	@Override
    public void onLoaderReset(Loader<ArrayList> loader) {
        Log.i("Gallery Fragment", "+++ onLoadReset() called! +++");
        // Passing null empties the adapter.
        adapter.setItems(null);
    }

    /**
     * This method is called when the Loader has finished loading the data:
     * the returned list of PhotoItem is moved into the adapter.
     * @param loader The Loader java object
     * @param data The returned ArrayList of PhotoItem from the query.
     */
    @Override
	public void onLoadFinished(Loader<ArrayList> loader, ArrayList data) {
		
        Log.i("Gallery Fragment", "+++ onLoadFinished() called! +++");
        // The adapter takes copies of the items, so the loader keeps ownership of the list.
        adapter.setItems(data);

        // Cleared before scheduling, so the reload below does not schedule another one when it
        // finishes.
        if (reloadPending) {
        	reloadPending = false;
    		// Restart the photo gallery shortly after 
        	// delete to trigger the reload
        	(new Handler()).postDelayed(new ReloadLoaderTask(this, this), 500L);
			// Notify the adapter that the underlying data has changed
        	(new Handler()).postDelayed(new NotifyAdapterTask(this), 2500L);
        }
        
        // Shows the list with animation only when the fragment is resumed; otherwise without it.
        if (isResumed()) {
        	setListShown(true);
        } else {
        	setListShownNoAnimation(true);
        }
	}
 
}
