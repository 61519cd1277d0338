package com.android.vending.billing.util;

/**
 * Stand-in for the Play in-app billing helper's purchase record: a product id and the developer
 * payload given to the purchase flow.
 */
public class Purchase {

	final String sku;
	final String developerPayload;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
