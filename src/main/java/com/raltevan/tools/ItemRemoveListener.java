/*
 * Callback receiving the position of an item that was removed.
 */
package com.raltevan.tools;

public interface ItemRemoveListener {

	public void onItemRemoved(int position);
	
}
