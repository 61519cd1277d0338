/*
 * Callback for a finished in-app purchase. Failed or unverified purchases are reported through the
 * buy screen and stop there. A verified premium purchase shows a congratulation, marks setup done
 * and runs the completion step before the screen closes.
 */
package com.raltevan;

import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

//Callback for when a purchase is finished
class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
	final BuyActivity activity;

	PurchaseFinishedListener(BuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

		Log.d("BuyActivity", "Purchase finished: " + result + ", purchase: " + purchase);


		// Both failure branches return before finish, so the buy screen stays open after a
		// complaint.
		if (result.isFailure()) {
			String temp = activity.getString(R.string.msg_error_in_purchase);
			activity.complain(temp + result);
			return;
		}
		else if (!activity.verifyPurchase(purchase)) {
			String temp = activity.getString(R.string.msg_error_authenticity_verification);
			activity.complain(temp + result);
			return;
		}

		Log.d("BuyActivity", "Purchase successful.");

		// Any other verified SKU skips this block but still closes the screen.
		if (purchase.getSku().equals("Raltevan Premium")) {

			Log.d("BuyActivity", "Purchase is premium upgrade. Congratulating user.");
			String temp = activity.getString(R.string.info_premium_user);
			activity.showAlert(temp);
			activity.setupDone = true;
			activity.onSetupComplete();
		}
		activity.finish();
	}
}
