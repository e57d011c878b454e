/*
 * Holds a package name and its display name, fixed at construction, describing one launchable app
 * or dock entry.
 */
package com.galrevio.dock.model;

public class AppInfo {
    private String packageName;
    private String appName;

    public AppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}
