package com.raltevan.memo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.common.CaptureDialog;

import java.util.ArrayList;

/**
 * Memo page: the memos of the current mode (demo or real) with their next time, reloaded on the
 * "MemoRefreshList" broadcast, and the add button. Tapping a memo offers edit and delete.
 */
public class MemoFragment extends ListFragment {
    /**
     * Passed to the mask with every edit or delete as "remote_action".
     */
    boolean remoteAction = false;
    /**
     * Set when a managed phone's number is configured; adding then offers local or remote.
     */
    boolean adminMode = false;
    private MemoArrayAdapter adapter;
    private MemoRefreshReceiver refreshReceiver;
    /**
     * Record of the memo last tapped, handed to the mask by openMemoMask.
     */
    private String selectedRecord = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.memo_list, container, false);
        v.findViewById(R.id.memo_add_new).setOnClickListener(new MemoAddClickListener(this));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new MemoArrayAdapter(getActivity());
        setListAdapter(adapter);

        refreshReceiver = new MemoRefreshReceiver(this);
        // Paired with unregisterReceiver in onDestroyView; registering again without that pairing
        // would throw there or leak.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("MemoRefreshList"));
        reloadMemos();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Re-read on every resume so a changed number applies on return; a missing or empty number
        // leaves admin mode off.
        adminMode = sp.getString("admin_mode_destination", "").length() > 0;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    /**
     * Lists the stored memos whose flag matches the demo-mode preference.
     */
    void reloadMemos() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing setting counts as demo mode; memos flagged 1 are demo ones, 0 real ones.
        int demoMode = sp.getBoolean("enable_demomode", true) ? 1 : 0;

        ArrayList memos = new ArrayList();
        for (Object memo : MemoStore.getInstance().getAllMemos(getActivity())) {
            // Each stored item is cast to MemoEntry, so the store must hold only those.
            if (((MemoEntry) memo).getEnabledFlag() == demoMode) {
                memos.add(memo);
            }
        }
        Log.d("Memo Fragment", "Memos listed: " + memos.size());
        adapter.setItems(memos);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The record handed to the mask is whatever text the adapter put in the row's main label.
        selectedRecord = ((TextView) v.findViewById(R.id.memoMainLabel)).getText().toString();

        CaptureDialog dialog = new CaptureDialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.container_memo_add_choice);
        ((TextView) dialog.findViewById(R.id.alert_title)).setText(((TextView) v.findViewById(R.id.memoVerticalName)).getText());

        Button editButton = (Button) dialog.findViewById(R.id.alert_local);
        editButton.setText(R.string.memo_edit);
        editButton.setOnClickListener(new EditClickListener(this, dialog));

        Button deleteButton = (Button) dialog.findViewById(R.id.alert_remote);
        deleteButton.setText(R.string.memo_delete);
        deleteButton.setOnClickListener(new DeleteClickListener(this, dialog));

        Button cancelButton = (Button) dialog.findViewById(R.id.alert_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(dialog));
        dialog.show();
    }

    Context getHostContext() {
        return getActivity();
    }

    Resources getHostResources() {
        return getResources();
    }

    void startMemoMask(Intent i) {
        startActivity(i);
    }

    /**
     * Opens the mask with the tapped memo's record under extraKey ("fill_data" to edit,
     * "delete_memo" to delete).
     */
    void openMemoMask(String extraKey) {
        Intent i = new Intent();
        i.setClass(getActivity(), MemoMaskActivity.class);
        // Set before the choice dialog opens, so it holds the record of the row that was tapped.
        i.putExtra(extraKey, selectedRecord);
        i.putExtra("remote_action", remoteAction);
        startMemoMask(i);
    }
}
