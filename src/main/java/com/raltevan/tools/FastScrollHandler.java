/*
 * Runs the fade of SectionIndexOverlay: each message advances its state, redraws the list and,
 * while fading, schedules the next step 10 ms later.
 */
package com.raltevan.tools;

import android.os.Handler;
import android.os.Message;

class FastScrollHandler extends Handler {
	final SectionIndexOverlay owner;	
	
	FastScrollHandler(SectionIndexOverlay owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// animation handling.
		switch (owner.state) {
			case SectionIndexOverlay.STATE_SHOWING:
				// Moves 20% of the remaining way to 1 (0, 0.2, 0.36, 0.488...) and passes 0.9
				// after eleven steps.
				owner.fadeProgress += 0.2 * (1.0f - owner.fadeProgress);
				if (owner.fadeProgress > 0.9) {
					owner.fadeProgress = 1;
					owner.setState(SectionIndexOverlay.STATE_SHOWN);
				}
				owner.listView.invalidate();
				owner.sendDelayed(10);
				break;
				
			case SectionIndexOverlay.STATE_SHOWN:
				owner.setState(SectionIndexOverlay.STATE_HIDING);
				break;
				
			case SectionIndexOverlay.STATE_HIDING:
				owner.fadeProgress -= 0.2 * owner.fadeProgress;
				if (owner.fadeProgress < 0.1) {
					owner.fadeProgress = 0;
					owner.setState(SectionIndexOverlay.STATE_NONE);
				}
				owner.listView.invalidate();
				owner.sendDelayed(10);
				break;
		}
	}
}
