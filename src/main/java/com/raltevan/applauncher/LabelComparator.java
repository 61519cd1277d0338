/*
 * Orders AppEntry objects by label with the default-locale Collator. AppActivity uses it to sort
 * the picker list before it is shown.
 */
package com.raltevan.applauncher;

import java.text.Collator;
import java.util.Comparator;

class LabelComparator implements Comparator {

    Collator collator = Collator.getInstance();

    public int compare(Object first, Object second) {
        return this.compareLabels((AppEntry)first, (AppEntry)second);
    }

    public int compareLabels(AppEntry a, AppEntry b) {
        return this.collator.compare(a.getLabel(), b.getLabel());
    }
}
