/*
 * Starts activities from any context and lists the apps that can be launched. launchApp goes
 * through buildLaunchIntent, which asks the package manager for the package's own launch intent.
 * launchHome and getLaunchableApps build plain MAIN intents, with the home category and the
 * launcher category. Every intent that is started carries FLAG_ACTIVITY_NEW_TASK, which Android
 * requires when the context is not an activity, such as the dock service.
 */
package com.galrevio.dock.launch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.galrevio.dock.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppLauncher {

    public static void launchHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Does nothing, and throws no error, when the package name is null or the package has no
     * launch activity.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = buildLaunchIntent(context, packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    private static Intent buildLaunchIntent(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // setFlags replaces any flags the package manager put on the intent, so NEW_TASK is
            // the only flag left.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return launchIntent;
    }


    /**
     * Returns a list of all launchable apps currently installed
     */
    public static List<AppInfo> getLaunchableApps(Context context) {
        List<AppInfo> apps = new ArrayList<>();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            final PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> availableApps = packageManager.queryIntentActivities(intent, 0);

            // A package with several launcher activities yields one entry per activity, so the
            // same package name can appear more than once; the order is the one
            // queryIntentActivities returns.
            for (ResolveInfo ri : availableApps) {
                if (packageManager.getApplicationInfo(ri.activityInfo.packageName, PackageManager.GET_META_DATA).enabled) {
                    String packageName = ri.activityInfo.packageName;
                    String appName = ri.loadLabel(packageManager).toString();
                    apps.add(new AppInfo(packageName, appName));
                }
            }
        } catch (Exception ignored) {}
        return apps;
    }
}
