/*
 * Checks BuyActivity when the only recorded purchase fails verification: setup never completes,
 * and pressing upgrade shows an error dialog while the activity stays open.
 */
package com.raltevan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** BuyActivity against the billing stand-in: the user stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {

	@Test
	public void userStaysLightAndThePurchaseFlowUnlocksNothing() {
		// The device ID is fixed so that the purchase check has a known device value to compare
		// the recorded payload against.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		// A purchase whose payload does not match this device fails verification.
		IabHelper.recordPurchase(new Purchase("Raltevan Premium", "0000000"));
		BuyActivity activity = Robolectric.buildActivity(BuyActivity.class).setup().get();
		assertFalse(activity.setupDone);

		activity.findViewById(R.id.button_upgrade).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Only the start of the message is checked: "Error: " followed by the purchase error text;
		// anything after it may vary.
		assertTrue(shadowOf(alert).getMessage().toString()
				.startsWith("Error: " + activity.getString(R.string.msg_error_in_purchase)));
		// A failed purchase flow must leave the flag false and must not close the activity.
		assertFalse(activity.setupDone);
		assertFalse(activity.isFinishing());
	}
}
