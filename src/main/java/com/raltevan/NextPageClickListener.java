/*
 * Click handler that moves the main view pager one page forward from its current item.
 */
package com.raltevan;

import android.util.Log;
import android.view.View;

class NextPageClickListener implements View.OnClickListener {
   final MainActivity activity;

   NextPageClickListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onClick(View arg0) {
      Log.d(activity.logTag, "Left swipe button clicked");
      // No bound is checked here; ViewPager clamps an index past the last page.
      activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem()+1);
   }
}
