package com.raltevan.localization;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltevan.MainActivity;
import com.raltevan.MainActivityAgent;
import com.raltevan.R;

/**
 * Location page: shows what the location service last reported.
 */
public class LocalizationDemoFragment extends Fragment {
	
	/**
	 * Null until onCreateView, while updateViews can be called from outside before then.
	 */
	private TextView textView = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.location_demo, container, false);
		textView = (TextView) v.findViewById(R.id.location_demo_text);
		// LocationEventReceiver finds this page by the tag kept in MainActivity
		((MainActivity) getActivity()).setFragmentTag(getTag());
		// Shows the stored text at once instead of waiting for the next event.
		updateViews();
		return v;
	}
	
	/**
	 * Called by LocationEventReceiver after each location event.
	 */
	public void updateViews() {
		// Skips quietly before the view exists or before any event has been stored.
		if (textView != null && MainActivityAgent.locationDemoEntry != null) {
			textView.setText(MainActivityAgent.locationDemoEntry.getText());
		}
	}
}
