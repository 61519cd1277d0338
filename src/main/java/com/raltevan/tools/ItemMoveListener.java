/*
 * Callback receiving the from and to positions of a moved item.
 */
package com.raltevan.tools;

public interface ItemMoveListener {
	
	 public void onItemMoved(int from, int to);
}
