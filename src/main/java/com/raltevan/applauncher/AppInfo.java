package com.raltevan.applauncher;

/**
 * One stored favourite app: a row of the FAVAPPS table, where the id is the grid slot (0 to 5).
 */
public class AppInfo {

    /**
     * The id has no setter, so an entry keeps its slot; only the label and package can change.
     */
    private int id;
    private String label;
    private String packageName;

    public AppInfo(int id, String label, String packageName) {
        this.id = id;
        this.label = label;
        this.packageName = packageName;
    }

    public int getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
