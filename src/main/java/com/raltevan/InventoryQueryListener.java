/*
 * Callback for the billing inventory query. On failure it reports the error through the buy
 * screen. Otherwise it marks setup done only when the premium item is owned and passes the buy
 * screen's purchase check.
 */
package com.raltevan;

import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

//Listener that's called when we finish querying the items and subscriptions we own.
class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {
	final BuyActivity activity;

	InventoryQueryListener(BuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

		Log.d("BuyActivity", "Query inventory finished.");
		if (result.isFailure()) {
			String temp = activity.getString(R.string.msg_failed_to_query_inventory);
			// The localized message and the result's text are joined into one complaint; returning
			// here leaves setupDone at its prior value.
			activity.complain( temp + result);
			return;
		}

		Log.d("BuyActivity", "Query inventory was successful.");

		/*
		 * Comprueba si el usuario ya tiene la compra premium.
		 */

		Purchase premiumPurchase = inventory.getPurchase("Raltevan Premium");
		// A missing purchase and one that fails verifyPurchase both give false.
		activity.setupDone = (premiumPurchase != null && activity.verifyPurchase(premiumPurchase));
		Log.d("BuyActivity", "User is " + (activity.setupDone ? "PREMIUM" : "LIGHT"));

		Log.d("BuyActivity", "Initial inventory query finished.");

	}
}
