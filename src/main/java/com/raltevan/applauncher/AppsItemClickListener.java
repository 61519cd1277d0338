/*
 * Handles taps in the favourites grid. A slot holding an app starts that app's launch intent,
 * except for this app's own package, and shows an error message if starting fails. A slot whose
 * entry has no package name opens AppActivity for a result with the slot position, and
 * AppsFragment.onActivityResult fills the slot once an app is chosen.
 */
package com.raltevan.applauncher;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.raltevan.tools.AppTools;

class AppsItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Gives access to the fragment's adapter and sends the picker's result back to that fragment's
     * onActivityResult.
     */
    final AppsFragment fragment;

    AppsItemClickListener(AppsFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent launchIntent = null;
        AppEntry entry = (AppEntry)this.fragment.favoritesAdapter.getItem(position);
        String packageName = entry.getPackageName();
        String className = entry.getClassName();
        String label = entry.getLabel();
        Log.d("Raltevan.AppsFragment", "Item clicked: " + label + " - package name = " + entry.getPackageName() + " - className = " + className);
        if (packageName != null) {
            if (!packageName.equals("com.raltevan")) {
                try {
                    launchIntent = entry.getLaunchIntent();
                    // A package without a launch intent is ignored, with no message.
                    if (launchIntent != null) {
                        this.fragment.startActivity(launchIntent);
                    }
                } catch (Exception e) {
                    Log.w("Raltevan.AppsFragment", "Cannot start " + label + ": intent = " + launchIntent);
                    Log.w("Raltevan.AppsFragment", "Exception! " + e);
                    e.printStackTrace();
                    AppTools.getInstance().showErrorMessage(this.fragment.getActivity(), "Cannot start " + label + ", package name: " + packageName);
                }
            }
        } else {
            // Empty slot: let the user pick an app for it
            Intent pickIntent = new Intent(view.getContext(), AppActivity.class);
            pickIntent.putExtra("id", position);
            // Starting from the fragment rather than its activity sends the result to
            // AppsFragment.onActivityResult.
            this.fragment.startActivityForResult(pickIntent, 71);
        }

    }
}
