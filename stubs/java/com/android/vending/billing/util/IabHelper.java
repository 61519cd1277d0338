package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Play in-app billing helper. The billing service is not rebuilt: setup
 * succeeds, the inventory holds no purchase and every purchase flow ends without one, so the
 * user stays unpaid. Only a test's own call to recordPurchase() puts a purchase in the inventory.
 */
public class IabHelper {

	/** Play's "billing unavailable" response code. */
	static final int BILLING_UNAVAILABLE = 3;

	static final Inventory owned = new Inventory();

	boolean debugLog = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For tests only: the app never calls it. */
	public static void recordPurchase(Purchase purchase) {
		owned.purchases.put(purchase.getSku(), purchase);
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), owned);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		// Never opens Play's purchase screen as the real helper does; the listener at once gets
		// billing unavailable and no purchase.
		if (debugLog) Log.d("IabHelper", "Purchase of " + sku + " refused: billing unavailable");
		listener.onIabPurchaseFinished(new IabResult(BILLING_UNAVAILABLE, "Billing unavailable"), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
