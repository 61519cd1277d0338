/*
 * Orders AppEntry objects by label using the default-locale Collator, so the order follows locale
 * rules instead of raw character codes.
 */
package com.raltevan.applauncher;

import java.text.Collator;
import java.util.Comparator;

class AppLabelComparator implements Comparator {

    Collator collator = Collator.getInstance();

    public int compare(Object first, Object second) {
        return this.compareLabels((AppEntry)first, (AppEntry)second);
    }

    public int compareLabels(AppEntry a, AppEntry b) {
        return this.collator.compare(a.getLabel(), b.getLabel());
    }
}
