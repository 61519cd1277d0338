/*
 * Callback with one method, onAlphaPositiveClick, that receives a text string.
 */
package com.raltevan.keyboard;

public interface PositiveButtonListener
{
	public abstract void onAlphaPositiveClick(String text);
}
