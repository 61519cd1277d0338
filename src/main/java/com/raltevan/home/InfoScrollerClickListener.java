/*
 * Flips the home screen ticker's auto scroll on each tap; HomeFragment attaches it in
 * onActivityCreated, and the on/off state lives in the InfoScroller, not here.
 */
package com.raltevan.home;

import android.view.View;

import com.raltevan.tools.InfoScroller;

class InfoScrollerClickListener implements View.OnClickListener{

	private final InfoScroller scroller;
	final HomeFragment homeFragment;
	
	InfoScrollerClickListener(HomeFragment homef, InfoScroller tv) {
		homeFragment = homef;
		scroller = tv;
    }

    @Override
    public void onClick(View view) {
    	// Let's simply toggle the auto scroll
    	scroller.toggleAutoScroll();
      }
}
