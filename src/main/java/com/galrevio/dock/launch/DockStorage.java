/*
 * Stores the ordered dock list in Hawk as a count plus one package key and one name key per index,
 * and loadItems reads them back in the same order.
 */
package com.galrevio.dock.launch;

import com.orhanobut.hawk.Hawk;
import com.galrevio.dock.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class DockStorage {

    public static List<AppInfo> loadItems() {
        int itemCount = Hawk.get("item_count", 0);
        List<AppInfo> items = new ArrayList<>(itemCount);
        for (int i = 0; i < itemCount; i++) {
            String packageName = Hawk.get("item_package_" + i);
            String name = Hawk.get("item_name_" + i);
            items.add(new AppInfo(packageName, name));
        }
        return items;
    }

    /**
     * Slots past the new count that remain from a longer earlier list stay stored, but loadItems
     * never reads beyond item_count.
     */
    public static void saveItems(List<AppInfo> items) {
        Hawk.put("item_count", items.size());
        for (int i = 0; i < items.size(); i++) {
            AppInfo item = items.get(i);
            Hawk.put("item_package_" + i, item.getPackageName());
            Hawk.put("item_name_" + i, item.getAppName());
        }
    }
}
