/*
 * Runnable that opens DemoModeSwitchActivity when the enable_demomode preference is set. A missing
 * preference counts as true, so with no stored value the switch screen appears.
 */
package com.raltevan;

import android.content.Intent;

class DemoModeStarter implements Runnable {

    final MainActivity mainActivity;

    DemoModeStarter(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void run() {
        if (this.mainActivity.preferences.getBoolean("enable_demomode", true)) {
            Intent intent = new Intent();
            intent.setClass(this.mainActivity.getApplicationContext(), DemoModeSwitchActivity.class);
            this.mainActivity.startActivity(intent);
        }
    }
}
