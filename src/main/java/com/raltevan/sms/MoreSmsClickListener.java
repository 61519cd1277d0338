/*
 * Handles the button that grows the SMS list. In free mode it only shows a paid-version toast.
 * Otherwise it raises the loader's item limit, broadcasts SmsRefreshList so the list reloads, and
 * removes the footer if the list is marked fully loaded.
 */
package com.raltevan.sms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.raltevan.R;
import com.raltevan.tools.AppTools;

class MoreSmsClickListener implements View.OnClickListener {
	final SmsFragment fragment;
	
	MoreSmsClickListener(SmsFragment fragment) {
		this.fragment = fragment;
	} // MoreSmsClickListener constructor

	@Override
	public void onClick(View v) {
		Log.d("Sms Fragment", "More sms button clicked");
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(
	    		fragment.getActivity());
		// The preference defaults to true, so if it was never set the toast branch runs and no
		// more messages load.
		boolean fullMode = sharedPref.getBoolean("free_app_mode", true);
		if (fullMode) {
			/* show a message about the paid mode */
			String txtStr = fragment.getResources().getString(R.string.str_paid_msg);			
			AppTools.getInstance().showToast(fragment.getActivity(), txtStr);
		} else {
			SmsLoader.loadMore();
			Intent i = new Intent("SmsRefreshList");
			fragment.getActivity().sendBroadcast(i);
			// sendBroadcast returns before receivers run, so this flag still reflects the previous
			// completed load, not the one just requested.
			if (SmsFragment.listFullyLoaded) {
				Log.d("Sms Fragment", "addFooter: call removeFooterView!");
				fragment.getListView().removeFooterView(SmsFragment.footerView);
			}
		}
	} // MoreSmsClickListener::onClick()

} // MoreSmsClickListener class
