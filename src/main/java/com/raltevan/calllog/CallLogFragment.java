/*
 * List screen for the call log. onActivityCreated adds a footer with a more-items button, attaches
 * an adapter and a long-press handler, hides the list, and starts or reconnects to loader 3. The
 * CallLogLoader result reaches handleLoadFinished, which replaces the adapter's content. Tapping a
 * row opens a dialog offering call, SMS or cancel for that number, and outside demo mode a second
 * dialog appears when the number has no contact name. footerView and footerShown are static, so
 * MoreItemsClickListener and other instances share them, and onDestroy resets them.
 */
package com.raltevan.calllog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.common.CaptureDialog;
import com.raltevan.tools.AppTools;

import java.util.ArrayList;

public class CallLogFragment extends ListFragment implements LoaderManager.LoaderCallbacks<ArrayList> {

    /**
     * Static so that MoreItemsClickListener can remove the footer through this reference;
     * addFooter sets it and onDestroy clears it.
     */
    static View footerView = null;
    /**
     * When true, the footer is removed after each load and after a more-items click; enableFooter
     * and disableFooter set it from outside.
     */
    static boolean footerShown = false;
    private CallLogAdapter adapter;
    /**
     * CallClickListener sets this at click time; the fragment itself only declares it.
     */
    Activity parentActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("CallLogFragment", "onCreate()");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d("Call Log Fragment", "onActivityCreated");
        // The footer is added before setListAdapter, because older ListView versions accept
        // footers only before an adapter is set.
        addFooter();

        getListView().setOnItemLongClickListener(new ItemLongClickListener(this));

        // The adapter starts empty and stays so until the loader delivers data; meanwhile
        // setListShown(false) shows the progress indicator.
        adapter = new CallLogAdapter(getActivity());
        setListAdapter(adapter);
        getListView().setDivider(null);
        getListView().setFastScrollEnabled(true);
        setListShown(false);

        Log.i("Call Log Fragment", "+++ Calling initLoader()! +++");

		// This check only chooses the log message; initLoader below creates loader 3 or reattaches
		// the existing one, and an existing loader that already has data delivers it to
		// onLoadFinished again.
		if(getLoaderManager().getLoader(3) == null) {
            Log.i("Call Log Fragment", "+++ Initializing the new Loader... +++");
        } else {
            Log.i("Call Log Fragment", "+++ Reconnecting with existing Loader (id: 3)... +++");
        }

		getLoaderManager().initLoader(3, null, this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.w("Call Log Fragment", "Item clicked");

        // The number is read back from the row's TextView rather than from the adapter item, and
        // an empty number opens no dialog.
        String number = (String)((TextView)v.findViewById(R.id.number)).getText();

        if(!number.equals("")) {
			Log.d("Call Log Fragment", "Start call/sms to " + number);

            String name = (String)((TextView)v.findViewById(R.id.name)).getText();

            // Each button gets a listener holding this fragment, the number and this dialog, and
            // every one of those listeners dismisses the dialog itself.
            final CaptureDialog dialog = new CaptureDialog(getActivity(), R.style.capturedialog);

            dialog.setContentView(R.layout.call_sms_dialog);

            TextView dialogName = (TextView)dialog.findViewById(R.id.dialog_name);
            dialogName.setText(name);

            TextView dialogNumber = (TextView)dialog.findViewById(R.id.dialog_number);
            dialogNumber.setText("(" + number + ")");

            TextView dialogCallSmsButton = (TextView)dialog.findViewById(R.id.dialog_call_sms_button);
            dialogCallSmsButton.setText(getResources().getString(R.string.calllog_item) + "?");

            Button smsButton = (Button)dialog.findViewById(R.id.dialog_sms_button);
            smsButton.setOnClickListener(new SmsClickListener(this, number, dialog));

            Button callButton = (Button)dialog.findViewById(R.id.dialog_call_button);
            callButton.setOnClickListener(new CallClickListener(this, number, dialog));

            Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancel_button);
            cancelButton.setOnClickListener(new CallLogDismissListener(this, dialog));

            dialog.show();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Demo mode defaults to true when the preference was never saved, so the
            // unknown-number check runs only after it has been turned off.
            boolean raltevanUseDemoMode = prefs.getBoolean("enable_demomode", true);

            if(!raltevanUseDemoMode) {
                String contactName = AppTools.getInstance().getContactName(getActivity(), number);

                // An empty name means the number is not in the contacts
                if(contactName != null && contactName.equals("")) {
                    // A null result skips this dialog as well; when it does show, it opens right
                    // after the call or SMS dialog, which is still open.
                    final CaptureDialog unknownDialog = new CaptureDialog(getActivity(), R.style.capturedialog);

                    unknownDialog.setContentView(R.layout.unknown_dialog);

                    String unknownDescription = getResources().getString(R.string.unknown_number_message);

                    TextView dialogUnknownDescription = (TextView)unknownDialog.findViewById(R.id.dialog_description);
                    dialogUnknownDescription.setText(unknownDescription);

                    unknownDialog.show();

                    Button unknownAddButton = (Button)unknownDialog.findViewById(R.id.dialog_add_button);
                    unknownAddButton.setText(R.string.unknown_number_add);
                    unknownAddButton.setOnClickListener(new AddContactClickListener(this, number, unknownDialog));

                    Button unknownCancelButton = (Button)unknownDialog.findViewById(R.id.dialog_cancel_button2);
                    unknownCancelButton.setText(R.string.confirm_ok);
                    unknownCancelButton.setOnClickListener(new UnknownNumberDismissListener(this, unknownDialog));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i("Call Log Fragment", "+++ onDestroy () +++");
        super.onDestroy();

        // The static footer state is cleared so that a later instance does not start with an old
        // footer view.
        footerView = null;
        footerShown = false;
    }

    @Override
    public Loader<ArrayList> onCreateLoader(int id, Bundle bundle) {
        Log.i("Call Log Fragment", "+++ onCreateLoader() called! +++");
        // This runs only when loader 3 does not exist yet, and the loader gets the activity as its
        // context.
        return new CallLogLoader(getActivity());
    }

    // Loader callback entry point; forwards the loaded list
    @Override
    public void onLoadFinished(Loader<ArrayList> loader, ArrayList data) {
        handleLoadFinished(loader, data);
    }

    /**
     * Public so the same update can run outside the loader callback; null entries empty the list.
     */
    public void handleLoadFinished(Loader<ArrayList> loader, ArrayList entries) {
        Log.i("Call Log Fragment", "+++ onLoadFinished() called! +++");
        adapter.replaceItems(entries);

        // isResumed() selects whether the list is shown with animation or without it.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }

        // With footerShown set, the footer added in onActivityCreated is removed after every load,
        // so the more-items button disappears.
        if (footerShown) {
            getListView().removeFooterView(footerView);
        }

        getListView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList> loader) {
        Log.i("Call Log Fragment", "+++ onLoadReset() called! +++");
        // Dropping the items here stops the adapter from referring to data the loader is about to
        // release.
        adapter.replaceItems(null);
    }

    private void addFooter() {
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The footer count check keeps a second footer from being added if onActivityCreated runs
        // again on the same list view.
        if(getListView().getFooterViewsCount() == 0) {
            footerView = inflater.inflate(R.layout.call_log_more_data, getListView(), false);
            getListView().addFooterView(footerView);

            Button footerButton = (Button)footerView.findViewById(R.id.more_button);
            footerButton.setText(getResources().getString(R.string.more_items));
            footerButton.setOnClickListener(new MoreItemsClickListener(this));
        }
    }

    /**
     * These static setters change the flag shared by all instances, so callers need no reference
     * to a fragment.
     */
    public static void enableFooter() {
        footerShown = true;
    }

    public static void disableFooter() {
        footerShown = false;
    }

}
