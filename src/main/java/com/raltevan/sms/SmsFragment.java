/*
 * Hosts the sms list. When the activity is created, it adds a "more" footer, installs the
 * long-click handler and an empty SmsAdapter, hides the list and starts loader 4. Each SmsLoader
 * result replaces the adapter's items and shows the list. When the static flag says every message
 * is read, the footer is removed. The flag changes only through the two static markers and
 * onDestroy.
 */
package com.raltevan.sms;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.raltevan.R;

import java.util.ArrayList;

/**
 * List of received and sent sms, fed by SmsLoader and ending in a "more" footer button.
 */
public class SmsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<ArrayList> {

	/**
	 * Static, so the loader can set the paging state; onDestroy resets both fields.
	 */
	static View footerView = null;
	static boolean listFullyLoaded = false;
	private SmsAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("Sms Fragment", "onActivityCreated");

		// The footer is added before setListAdapter because older ListView versions accept footers
		// only before an adapter is set.
		addFooter();
		getListView().setOnItemLongClickListener(new SmsItemLongClickListener(this));

		adapter = new SmsAdapter(getActivity());
		setListAdapter(adapter);
		// The list stays hidden until the first load finishes, so ListFragment shows its progress
		// indicator instead of an empty list.
		setListShown(false);

		// Id 4 names this loader in the fragment's LoaderManager; if a loader with that id already
		// exists, it is reused and no new SmsLoader is created.
		getLoaderManager().initLoader(4, null, this);
	} // SmsFragment::onActivityCreated()

	@Override
	public void onDestroy() {
		Log.i("Sms Fragment", "+++ onDestroy () +++");
		super.onDestroy();
		footerView = null;
		listFullyLoaded = false;
	} // SmsFragment::onDestroy()

	@Override
	public Loader<ArrayList> onCreateLoader(int id, Bundle bundle) {
		return new SmsLoader(getActivity());
	} // SmsFragment::onCreateLoader()

	@Override
	public void onLoadFinished(Loader<ArrayList> loader, ArrayList data) {
		Log.i("Sms Fragment", "+++ onLoadFinished() called! +++");
		adapter.replaceItems(data);

		// The list is shown with animation only when the fragment is resumed; otherwise it appears
		// at once.
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}

		// The footer goes once the loader has read every message.
		if (listFullyLoaded) {
			// This runs on every finished load while the flag is set; once the footer is gone,
			// removeFooterView just returns false.
			getListView().removeFooterView(footerView);
		}
	} // SmsFragment::onLoadFinished()

	@Override
	public void onLoaderReset(Loader<ArrayList> loader) {
		adapter.replaceItems(null);
	} // SmsFragment::onLoaderReset()

	private void addFooter() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only the first call adds the footer; if one is already present, footerView keeps its
		// earlier value.
		if (getListView().getFooterViewsCount() == 0) {
			footerView = inflater.inflate(R.layout.call_log_more_data, getListView(), false);
			getListView().addFooterView(footerView);

			Button footerButton = (Button) footerView.findViewById(R.id.more_button);
			footerButton.setText(getResources().getString(R.string.more_items));
			footerButton.setOnClickListener(new MoreSmsClickListener(this));
		}
	} // SmsFragment::addFooter()

	/**
	 * Sets the shared flag that onLoadFinished reads; it stays set until markListNotFullyLoaded or
	 * onDestroy clears it.
	 */
	public static void markListFullyLoaded() {
		listFullyLoaded = true;
	}

	public static void markListNotFullyLoaded() {
		listFullyLoaded = false;
	}

} // SmsFragment class
