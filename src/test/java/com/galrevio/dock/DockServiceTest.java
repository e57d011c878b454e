/*
 * Drives DockService through its overlay window: the tab, the grid of saved apps, outside touches,
 * Back, system broadcasts and configuration changes. Saved apps and settings go into Hawk before
 * the service is created, because the tests expect it to read them on create. After each action
 * the main looper idles so that posted show and hide animations finish before visibility is
 * checked. Launched activities and services are read back from the shadow application's queues.
 */
package com.galrevio.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevio.dock.activities.MainActivity;
import com.galrevio.dock.receivers.BootReceiver;
import com.galrevio.dock.services.DockService;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class DockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DockService service;
    private View overlay;

    private void startDock() {
        // Without overlay permission the service stops itself and adds no window.
        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.buildService(DockService.class).create().get();
        // The first view added to the window manager is taken to be the overlay root.
        overlay = overlayViews().get(0);
        idle(0);
    }

    private List<View> overlayViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Drags on the tab from y=20 to 20+dy in three events over 20 ms, so a negative dy is upward.
     * It then idles one second so the open or close animation completes.
     */
    private void swipe(float dy) {
        View tab = overlay.findViewById(R.id.tabLayout);
        long t = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, 20 + dy / 2, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 20 + dy, 0));
        idle(1000);
    }

    private int dockVisibility() {
        return overlay.findViewById(R.id.dockLayout).getVisibility();
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Explicit intents report their component class, and intents without one, such as the home
        // launch, report their first category. Returns null when nothing was started, and each
        // call consumes one intent.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getCategories().iterator().next();
    }

    @Test
    public void overlayShowsSavedAppsWithThemesAndLabels() {
        // Five saved apps, but only b.app is installed.
        TestApps.save("a.app", "Alpha", "b.app", "Beta", "c.app", "Gamma", "d.app", "Delta", "e.app", "Eps");
        Hawk.put("tab_theme", 3);
        Hawk.put("dock_theme", 1);
        Hawk.put("item_show_label", true);
        TestApps.install("b.app", "Beta", true);
        startDock();
        View tabView = overlay.findViewById(R.id.tabView);
        RecyclerView grid = overlay.findViewById(R.id.dockRecyclerView);
        // tab_theme 3 must pick tab_dark and dock_theme 1 must pick dock_light.
        assertEquals(R.drawable.tab_dark, shadowOf(tabView.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dock_light, shadowOf(grid.getBackground()).getCreatedFromResId());
        // No grid_size is saved, yet five items give four columns, so the cap here comes from the
        // grid size and not from the item count.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The dock starts hidden and shows no empty view while apps are saved.
        assertEquals(View.GONE, dockVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.emptyView).getVisibility());

        // An upward swipe opens the dock and must vibrate for 20 ms.
        swipe(-300);
        assertEquals(View.VISIBLE, dockVisibility());
        assertEquals(20, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(5, grid.getChildCount());
        TextView label = grid.getChildAt(1).findViewById(R.id.textView);
        assertEquals("Beta", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());

        // Row 1 is b.app, the only installed app, so it must have an icon.
        assertTrue(((ImageView) grid.getChildAt(1).findViewById(R.id.imageView)).getDrawable() != null);

        // Tapping a row hides the dock and launches that app's main activity, expected here as
        // b.app.Main.
        grid.getChildAt(1).performClick();
        idle(1000);
        assertEquals(View.GONE, dockVisibility());
        assertEquals("b.app.Main", nextStarted());
    }

    @Test
    public void swipesOnTheTab() {
        TestApps.save("a.app", "Alpha");
        startDock();
        // A downward swipe while the dock is hidden leaves it hidden.
        swipe(300);
        assertEquals(View.GONE, dockVisibility());
        swipe(-300);
        assertEquals(View.VISIBLE, dockVisibility());
        RecyclerView grid = overlay.findViewById(R.id.dockRecyclerView);
        // Labels stay hidden when item_show_label has never been saved.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.textView).getVisibility());
        // An upward swipe while the dock is open hides it and starts the home screen.
        swipe(-300);
        assertEquals(View.GONE, dockVisibility());
        assertEquals(Intent.CATEGORY_HOME, nextStarted());
    }

    @Test
    public void outsideTouchBackHomeAndRecentsHideTheDock() {
        TestApps.save("a.app", "Alpha");
        startDock();
        swipe(-300);
        long t = SystemClock.uptimeMillis();
        // A press near the corner of the dock layout, away from the grid, must hide the dock.
        overlay.findViewById(R.id.dockLayout).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1000);
        assertEquals(View.GONE, dockVisibility());

        swipe(-300);
        // Both halves of a Back press go to the overlay root, and the dock must be hidden once the
        // release has run.
        overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1000);
        assertEquals(View.GONE, dockVisibility());

        for (String reason : new String[] {"homekey", "recentapps"}) {
            swipe(-300);
            // The close-system-dialogs broadcast with reason homekey or recentapps must hide an
            // open dock.
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            idle(1000);
            assertEquals(reason, View.GONE, dockVisibility());
        }
        // None of these dismissals may launch anything.
        assertNull(nextStarted());
    }

    @Test
    public void emptyDockOpensMainActivity() {
        startDock();
        // With no saved apps the grid has a single column.
        assertEquals(1, ((GridLayoutManager) ((RecyclerView) overlay.findViewById(R.id.dockRecyclerView))
                .getLayoutManager()).getSpanCount());
        swipe(-300);
        View empty = overlay.findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Clicking the empty view opens MainActivity and hides the dock.
        empty.performClick();
        idle(1000);
        assertEquals(View.GONE, dockVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void columnsFollowGridSizeUpToTheItemCount() {
        TestApps.save("a.app", "Alpha", "b.app", "Beta");
        // grid_size 4 with only two items gives two columns, so the column count is the smaller of
        // the two.
        Hawk.put("grid_size", 4);
        startDock();
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) overlay.findViewById(R.id.dockRecyclerView))
                .getLayoutManager()).getSpanCount());
    }

    @Test
    public void withoutPermissionTheServiceStopsItself() {
        // Built without first granting overlay permission.
        service = Robolectric.buildService(DockService.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(overlayViews().isEmpty());
    }

    @Test
    public void configurationChangeRestartsTheService() {
        startDock();
        // A configuration change must stop the service and start it again, not rebuild the overlay
        // in place.
        service.onConfigurationChanged(app.getResources().getConfiguration());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(DockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootStartsTheDock() {
        // The broadcast is limited to this app's package, and one of its receivers must start
        // DockService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle(0);
        assertEquals(DockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
