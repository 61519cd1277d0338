/*
 * Clears one favorite slot when clicked. The adapter entry at that position becomes an empty
 * AppEntry and the grid is refreshed. Any stored row for the slot is then deleted through
 * AppDatabase, and the dialog is dismissed.
 */
package com.raltevan.applauncher;

import android.util.Log;
import android.view.View;

import com.raltevan.common.CaptureDialog;

class RemoveAppClickListener implements View.OnClickListener {
    final AppsItemLongClickListener owner;
    private final CaptureDialog dialog;
    private final int position;

    RemoveAppClickListener(AppsItemLongClickListener ownerArg, int positionArg, CaptureDialog dialogArg) {
        owner = ownerArg;
        position = positionArg;
        dialog = dialogArg;
    }

    @Override
    public void onClick(View v) {
        Log.d("Raltevan.AppsFragment", "Removing app " + position);
        AppEntry entry = new AppEntry();
        owner.fragment.favoritesAdapter.setItemAt(position, entry);
        owner.fragment.favoritesAdapter.notifyDataSetChanged();
        // Setting the adapter again after notifyDataSetChanged makes the grid rebuild its views
        // from the updated list.
        owner.fragment.favoritesView.setAdapter(owner.fragment.favoritesAdapter);
		
		Log.d("Raltevan.AppsFragment", "Removing app from DB");
        // The adapter position is also the database slot number, and the delete runs only when
        // getApp finds a row for it.
        if(AppDatabase.getInstance().getApp(owner.fragment.getActivity(), position) != null) {
          AppDatabase.getInstance().deleteApp(owner.fragment.getActivity(), position);
        }

        dialog.dismiss();
    }
}
