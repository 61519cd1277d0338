/*
 * Holds one app for the launcher lists: its package, application info, APK file, launch intent,
 * label and icon. Entries are built from installed PackageInfo (the picker and loader paths), from
 * a stored label plus package name (favourites), or from the no-argument constructor, which makes
 * an empty slot whose package name is null. Labels and icons are resolved lazily through the
 * package manager, and whether the APK file exists decides between real values and fallbacks.
 * resolveLabel and the icon getters share iconLoaded, so a call to one can change what the other
 * does next.
 */
package com.raltevan.applauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;

public class AppEntry {

    /**
     * Set only by the AppLoader constructor. getIcon() without a context reads its package manager
     * and context.
     */
    private final AppLoader loader;
    private ApplicationInfo appInfo;
    private File sourceFile;
    private String packageName;
    private Intent launchIntent;
    private Drawable icon;
    private String label;
    /**
     * Set when a real label or icon has come from an APK that exists, and cleared when the APK
     * file is missing.
     */
    private boolean iconLoaded;
    private PackageInfo packageInfo;

    /**
     * Empty slot: every field stays null, so getPackageName() returns null, which
     * AppsItemClickListener treats as a request to pick an app.
     */
    public AppEntry() {
        this.loader = null;
        this.appInfo = null;
        this.sourceFile = null;
        this.packageName = null;
        this.launchIntent = null;
        this.icon = null;
        this.label = null;
        this.iconLoaded = false;
    }

    /**
     * Looks the package up by name. If it is not installed, every field is reset to null, so
     * getAppInfo() returns null and AppsFragment skips the entry. The given label is kept as it is
     * and is not reloaded from the package.
     */
    public AppEntry(Context context, String label, String packageName) {
        this.loader = null;

        try {
            this.appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            this.packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            this.sourceFile = new File(this.appInfo.sourceDir);
            this.packageName = packageName;
            this.launchIntent = context.getPackageManager().getLaunchIntentForPackage(this.packageName);
            this.icon = this.appInfo.loadIcon(context.getPackageManager());
            this.label = label;
            // The icon is loaded here, so getIcon(Context) returns it straight away on later
            // calls.
            this.iconLoaded = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppEntry", "Exception! " + e);
            this.appInfo = null;
            this.sourceFile = null;
            this.packageName = null;
            this.launchIntent = null;
            this.icon = null;
            this.label = null;
            this.iconLoaded = false;
        }

    }

    public AppEntry(AppLoader loader, PackageInfo packageInfo) {
        this.loader = loader;
        this.packageInfo = packageInfo;
        this.appInfo = this.packageInfo.applicationInfo;
        this.sourceFile = new File(this.appInfo.sourceDir);
        this.packageName = this.packageInfo.packageName;
        if (this.loader == null) {
            this.launchIntent = this.loader.packageManager.getLaunchIntentForPackage(this.packageName);
        } else {
            this.launchIntent = this.loader.packageManager.getLaunchIntentForPackage(this.packageName);
        }

    }

    /**
     * Used by AppActivity. The label and icon stay null until resolveLabel or getIcon fills them.
     */
    public AppEntry(Context context, PackageInfo packageInfo) {
        this.loader = null;
        this.packageInfo = packageInfo;
        this.appInfo = this.packageInfo.applicationInfo;
        this.sourceFile = new File(this.appInfo.sourceDir);
        this.packageName = this.packageInfo.packageName;
        this.launchIntent = context.getPackageManager().getLaunchIntentForPackage(this.packageName);
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Same decision steps as getIcon(Context), but it uses the loader's package manager and
     * context.
     */
    public Drawable getIcon() {
        if (this.icon == null) {
            if (this.sourceFile == null) {
                return null;
            }

            if (this.sourceFile.exists()) {
                this.icon = this.appInfo.loadIcon(this.loader.packageManager);
                return this.icon;
            }

            this.iconLoaded = false;
        } else {
            if (this.iconLoaded) {
                return this.icon;
            }

            if (this.sourceFile.exists()) {
                this.iconLoaded = true;
                this.icon = this.appInfo.loadIcon(this.loader.packageManager);
                return this.icon;
            }
        }

        return this.loader.getContext().getResources().getDrawable(17629184);
    }

    /**
     * With no cached icon: a null source file gives null, an existing APK loads and caches the
     * icon, and a missing APK falls through to the default drawable. With a cached icon: it is
     * returned if iconLoaded is set, or reloaded if the APK exists. For example, an AppActivity
     * entry after resolveLabel on an existing APK has iconLoaded true and icon null, so the first
     * call loads the icon and later calls return the cached one.
     */
    public Drawable getIcon(Context context) {
        if (this.icon == null) {
            if (this.sourceFile == null) {
                return null;
            }

            if (this.sourceFile.exists()) {
                this.icon = this.appInfo.loadIcon(context.getPackageManager());
                return this.icon;
            }

            // Icon never loaded and the APK is gone, so the default drawable below is used.
            this.iconLoaded = false;
        } else {
            if (this.iconLoaded) {
                return this.icon;
            }

            if (this.sourceFile.exists()) {
                this.iconLoaded = true;
                this.icon = this.appInfo.loadIcon(context.getPackageManager());
                return this.icon;
            }
        }

        return context.getResources().getDrawable(17629184);
    }

    /**
     * Null until a label has been resolved or given.
     */
    public String toString() {
        return this.label;
    }

    /**
     * Works only when no label is set or the APK was not confirmed present. A null source file
     * clears the label. A missing APK uses the package name. An existing APK uses the package
     * manager's label, or the package name if that label is null.
     */
    void resolveLabel(Context context) {
        if (this.label == null || !this.iconLoaded) {
            if (this.sourceFile == null) {
                this.label = null;
                this.iconLoaded = false;
            } else if (!this.sourceFile.exists()) {
                this.iconLoaded = false;
                this.label = this.appInfo.packageName;
            } else {
                this.iconLoaded = true;
                CharSequence loadedLabel = this.appInfo.loadLabel(context.getPackageManager());
                this.label = loadedLabel != null ? loadedLabel.toString() : this.appInfo.packageName;
            }

        }
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * ApplicationInfo.className names the app's Application class, not an activity. It is null
     * when there is no application info.
     */
    public String getClassName() {
        return this.appInfo != null ? this.appInfo.className : null;
    }

    public Intent getLaunchIntent() {
        return this.launchIntent;
    }

    public ApplicationInfo getAppInfo() {
        return this.appInfo != null ? this.appInfo : null;
    }
}
