/*
 * Callback receiving the old and new positions of a swap.
 */
package com.raltevan.tools;

public interface OnSwapListener {
    void onPositionsSwapped(int oldPosition, int newPosition);
 
}
