package com.raltevan.localization;

/**
 * Keeps the last text of each location event for the location page.
 */
public class StringStore {
	
	// known places, current GSM, Wi-Fi and GPS, added GPS, GSM and Wi-Fi, GPS status, added name
	private final String[] texts = new String[9];
	
	public void showKnownPlaces(String msg) {
		texts[0] = msg;
	}
	
	public void showCurrentGsm(String msg) {
		texts[1] = msg;
	}
	
	public void showCurrentWifi(String msg) {
		texts[2] = msg;
	}
	
	public void showCurrentGps(String msg) {
		texts[3] = msg;
	}
	
	public void showAddedGps(String msg) {
		texts[4] = msg;
	}
	
	public void showAddedGsm(String msg) {
		texts[5] = msg;
	}
	
	public void showAddedWifi(String msg) {
		texts[6] = msg;
	}
	
	public void showGpsStatus(String msg) {
		texts[7] = msg;
	}
	
	public void showAddedName(String msg) {
		texts[8] = msg;
	}
	
	/**
	 * The texts set so far, one a line, in the order above.
	 */
	public String getText() {
		// Each line ends in "\n", the last one too; nothing set gives "". For example only GPS
		// status and current GPS set gives the GPS line, then the status line.
		StringBuilder text = new StringBuilder();
		for (String msg : texts) {
			if (msg != null && msg.length() > 0) {
				text.append(msg).append("\n");
			}
		}
		return text.toString();
	}
}
