/*
 * Callback with one method, onAlphaNegativeClick, that receives a text string.
 */
package com.raltevan.keyboard;

public interface NegativeButtonListener
{
	public abstract void onAlphaNegativeClick(String text);
}
