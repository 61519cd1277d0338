/*
 * Callback for negative clicks; the shown caller passes a null number.
 */
package com.raltevan.keyboard;

public interface NumNegativeButtonListener
{
	public abstract void onNegativeClick(String number);
}
