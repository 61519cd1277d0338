package com.android.vending.billing.util;

/**
 * Stand-in for the Play in-app billing helper's result type (the billing service is not
 * rebuilt). Response 0 is success; anything else is a failure.
 */
public class IabResult {

	final int response;
	final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
