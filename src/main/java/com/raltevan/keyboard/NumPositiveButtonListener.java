/*
 * Callback that receives the number string when a positive click is forwarded.
 */
package com.raltevan.keyboard;

public interface NumPositiveButtonListener
{
	public abstract void onPositiveClick(String number);
}
