/*
 * Runs the in-app purchase screen. onCreate builds an IabHelper and starts its asynchronous setup.
 * The upgrade button launches a purchase with request code 10001 and the device id suffix as
 * developer payload, and onActivityResult hands results back to the helper. verifyPurchase checks
 * a returned purchase by matching that same payload, and onDestroy disposes the helper. Errors are
 * logged and shown in a dialog with an OK button.
 */
package com.raltevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;

public class BuyActivity extends Activity
{

	/**
	 * Null until onCreate and again after onDestroy, which is why each use checks it first.
	 */
	IabHelper iabHelper;
	boolean setupDone = false;
	IabHelper.QueryInventoryFinishedListener inventoryListener =
		new InventoryQueryListener( this );
	private IabHelper.OnIabPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener( this );

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_buy );

		initViews();

		Log.d( "BuyActivity", "Creating IAB helper." );
		iabHelper = new IabHelper( this, "YOUR_BASE64_ENCODED_PUBLIC_KEY" );
		iabHelper.enableDebugLogging( true );

		Log.d( "BuyActivity", "Starting setup." );
		iabHelper.startSetup( new SetupFinishedListener( this ) );
	}



	public void onUpgradeAppButtonClicked( View view )
	{
		Log.d( "BuyActivity", "Upgrade button clicked; launching purchase flow for upgrade." );
		// The payload passed here is the value verifyPurchase later compares against, so both rely
		// on getDeviceIdSuffix returning the same string.
		if (iabHelper != null) iabHelper.launchPurchaseFlow( this, "Raltevan Premium", 10001, purchaseListener, getDeviceIdSuffix());
	}

	public void onExitClicked( View view )
	{
		finish();
	}

	/**
	 * The helper sees every result first; only results it does not claim go on to the superclass.
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		Log.d( "BuyActivity", "onActivityResult("+requestCode+","+resultCode+","+data );
		// Pass on the activity result to the helper for handling
		if ( iabHelper != null && !iabHelper.handleActivityResult( requestCode, resultCode, data ) )
		{
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult( requestCode, resultCode, data );
		} else
		{
			Log.d( "BuyActivity", "onActivityResult handled by IABUtil." );
		}
	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyPurchase( Purchase purchase )
	{
		// equals is called on the stored payload, so a purchase passes only when its payload is
		// exactly this device's suffix.
		return purchase.getDeveloperPayload().equals(getDeviceIdSuffix());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d( "BuyActivity", "Destroying helper." );
		if ( iabHelper != null ) iabHelper.dispose();
		iabHelper = null;
	}

	void complain( String message )
	{
		Log.e( "BuyActivity", "*** Error: " + message );
		showAlert( "Error: " + message );
	}

	final void showAlert( String message )
	{
		AlertDialog.Builder bld = new AlertDialog.Builder( this );
		bld.setMessage( message );
		// With a null listener, the OK button just closes the dialog.
		bld.setNeutralButton( "OK", null );
		Log.d( "BuyActivity", "Showing alert dialog: " + message );
		bld.create().show();
	}

	final void onSetupComplete()
	{
	}

	private void initViews()
	{
	}

	/**
	 * Example: a 15-character id yields its characters at indexes 8 through 14.
	 */
	private String getDeviceIdSuffix(){
		final TelephonyManager tm = (TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE );
		final String deviceId = tm.getDeviceId();
		// last seven characters of the device id
		return deviceId .substring( deviceId.length() - 7 );
	}

}
