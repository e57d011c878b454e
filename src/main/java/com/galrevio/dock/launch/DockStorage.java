package com.galrevio.dock.launch;

import com.b.a.g;
import com.galrevio.dock.models.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the dock apps as a count plus one package entry and one name entry for each index from 0
 * to count-1.
 */
public class DockStorage {

    public static List<AppInfo> loadItems() {
        // These key names must stay the same as the ones saveItems writes.
        int itemCount = g.b("item_count", 0);
        List<AppInfo> items = new ArrayList<>(itemCount);
        for (int i = 0; i < itemCount; i++) {
            String appActivity = g.a("item_package_" + i);
            String name = g.a("item_name_" + i);
            items.add(new AppInfo(appActivity, name));
        }
        return items;
    }

    public static void saveItems(List<AppInfo> items) {
        g.a("item_count", items.size());
        for (int i = 0; i < items.size(); i++) {
            AppInfo item = items.get(i);
            g.a("item_package_" + i, item.getPackageName());
            g.a("item_name_" + i, item.getName());
        }
    }
}
