package com.raltevan;

import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;

//Listener that's called when we finish the in-app billing setup
class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    final BuyActivity activity;

    SetupFinishedListener (BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {

        Log.d("BuyActivity", "Setup finished.");

        // Without billing set up, the inventory is never queried, so setupDone is not updated.
        if (!result.isSuccess()) {
            // Oops... problem setting up in-app billing...
            String temp = activity.getString(R.string.msg_problem_setup_iab);
            activity.complain(temp + result);

            return;
        }

        // Hooray, IAB is fine; query the inventory to check whether the
        // items are purchased.
        Log.d("BuyActivity", "Setup successful. Querying inventory.");
        // Ownership is decided in inventoryListener once this query returns.
        activity.iabHelper.queryInventoryAsync(activity.inventoryListener);

    }
}
