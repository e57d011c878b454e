/*
 * Prepares a dock test: save puts dock items into Hawk as a count plus numbered package and name
 * keys, and install registers an app, its icon and a launchable activity with Robolectric's
 * package manager.
 */
package com.galrevio.dock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.orhanobut.hawk.Hawk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Saves dock apps under the app's Hawk keys and installs launchable apps on the test device. */
final class TestApps {
    /**
     * Arguments alternate package and name, so save("a", "A", "b", "B") writes item_count 2 and
     * item_package_0/item_name_0 = a/A, item_package_1/item_name_1 = b/B; a trailing odd argument
     * is dropped.
     */
    static void save(String... packagesAndNames) {
        Hawk.put("item_count", packagesAndNames.length / 2);
        for (int i = 0; i < packagesAndNames.length / 2; i++) {
            Hawk.put("item_package_" + i, packagesAndNames[2 * i]);
            Hawk.put("item_name_" + i, packagesAndNames[2 * i + 1]);
        }
    }

    static void install(String packageName, String label, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = enabled;
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // A MAIN action with the LAUNCHER category lets the activity match launcher intent
        // queries; enabled false still installs the app, only flagged disabled.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        device.installPackage(info);
        device.setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        device.addActivityIfNotPresent(main);
        device.addIntentFilterForActivity(main, launcher);
    }
}
