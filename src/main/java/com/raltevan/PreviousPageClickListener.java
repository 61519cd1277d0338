/*
 * Click handler that moves the main view pager one page back from its current item.
 */
package com.raltevan;

import android.util.Log;
import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
   final MainActivity activity;

   PreviousPageClickListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onClick(View arg0) {
      Log.d(activity.logTag, "Left swipe button clicked");
      // No bound is checked here; ViewPager clamps an index below zero to the first page.
      activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem()-1);
   }
}
