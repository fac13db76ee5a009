/*
 * Holds one app entry, its display name, package name and icon, set in the constructor and
 * replaceable through setters. None of the values is checked, so any may be null.
 */
package com.ixbeza.iboplayerpro.models;

import android.graphics.drawable.Drawable;

public class AppModel {
    private Drawable appIcon;
    private CharSequence appName;

    /**
     * packageName is declared below this constructor, which is legal for instance fields in Java.
     */
    public AppModel(CharSequence appName, String packageName, Drawable appIcon) {
        this.appIcon = appIcon;
        this.packageName = packageName;
        this.appName = appName;
    }

    /**
     * Set only by the constructor and setPackageName; no other code here derives it.
     */
    private String packageName;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public CharSequence getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
