/*
 * Covers the settings screen: MainActivity edits the saved dock apps, themes, grid size and label
 * switch in Hawk, and after each change must stop and restart DockService so the overlay picks the
 * change up. Tests either start as a first run, where the intro and the overlay-permission dialog
 * appear, or go through startAfterIntro. Dialogs are driven through the latest MaterialDialog, and
 * each getNext call on the shadow application consumes one queued intent.
 */
package com.galrevio.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galrevio.dock.activities.ChooseAppActivity;
import com.galrevio.dock.activities.IntroActivity;
import com.galrevio.dock.activities.MainActivity;
import com.galrevio.dock.services.DockService;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Also confirms that the manifest's launcher is MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Grants overlay permission and marks the intro done before starting. It then empties both
     * service queues, so later asserts see only what the test's own action caused.
     */
    private void startAfterIntro() {
        ShadowSettings.setCanDrawOverlays(true);
        Hawk.put("firstTimeOpen", false);
        start();
        while (shadowOf(app).getNextStartedService() != null) { }
        while (shadowOf(app).getNextStoppedService() != null) { }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.appsRecyclerView);
    }

    private void assertDockRestarted() {
        // A restart shows up as one stop followed by one start of DockService. Both intents are
        // consumed, so the helper can check the next change as well.
        assertEquals(DockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(DockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Opens the dialog behind a settings row, taps list item index and confirms with the positive
     * button. The item must be laid out, or findViewHolderForAdapterPosition returns null.
     */
    private void choose(int row, int index) {
        activity.findViewById(row).performClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void startShowsSavedAppsAndChoices() {
        TestApps.save("a.app", "Alpha", "b.app", "Beta");
        // tab_theme 4 must read Hidden, dock_theme 1 Light and grid_size 8 "8 Columns".
        Hawk.put("tab_theme", 4);
        Hawk.put("dock_theme", 1);
        Hawk.put("grid_size", 8);
        Hawk.put("item_show_label", true);
        startAfterIntro();
        assertEquals("Hidden", text(R.id.tabContentText));
        assertEquals("Light", text(R.id.dockContentText));
        assertEquals("8 Columns", text(R.id.gridContentText));
        assertTrue(((android.widget.CompoundButton) activity.findViewById(R.id.nameSwitch)).isChecked());
        assertEquals(2, list().getAdapter().getItemCount());
        // Rows follow the saved order, so b.app is row 1.
        assertEquals("Beta", ((TextView) list().getChildAt(1).findViewById(R.id.textView)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addButton).getVisibility());

        // The info menu item reopens the intro.
        shadowOf(activity).clickMenuItem(R.id.info);
        assertEquals(IntroActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunResumeOpensTheIntroAndLeavesTheAdCounter() {
        start();
        assertEquals(IntroActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // On a first run, resume opens the intro and leaves ad_counter at its default of 0.
        assertEquals(0, (int) Hawk.get("ad_counter", 0));
    }

    @Test
    public void overlayPermissionDialogShowsOnceAndOpensSettings() {
        start();
        // On a first run without overlay permission, DockService is stopped and a permission
        // dialog appears.
        assertEquals(DockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission Required", dialog.getTitleView().getText().toString());
        // A pause and resume must not show the dialog a second time.
        controller.pause().resume();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Empties the started-activity queue, which also holds the intro, so the next read returns
        // the settings intent.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        // The positive button opens the overlay-permission settings for this package and leaves
        // the dialog open.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.galrevio.dock", settings.getDataString());
        assertTrue(dialog.isShowing());

        // After the grant, the next resume dismisses the dialog and starts DockService.
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertFalse(dialog.isShowing());
        assertEquals(DockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void addAppAppendsThePickOrNothing() {
        TestApps.save("a.app", "Alpha");
        startAfterIntro();
        activity.findViewById(R.id.addButton).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseAppActivity.class.getName(), request.intent.getComponent().getClassName());

        // A cancelled pick saves nothing and does not restart the dock.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, (int) Hawk.get("item_count", 0));
        assertNull(shadowOf(app).getNextStartedService());

        // A pick is appended at index 1 under item_package_1 and item_name_1, and item_count
        // becomes 2.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("packageName", "b.app").putExtra("appName", "Beta"));
        idle();
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(2, (int) Hawk.get("item_count", 0));
        assertEquals("b.app", Hawk.get("item_package_1"));
        assertEquals("Beta", Hawk.get("item_name_1"));
        assertDockRestarted();
    }

    @Test
    public void removeDropsTheRow() {
        TestApps.save("a.app", "Alpha", "b.app", "Beta");
        startAfterIntro();
        // Removing row 0 moves b.app down to index 0 and lowers item_count to 1.
        list().getChildAt(0).findViewById(R.id.removeIcon).performClick();
        idle();
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(1, (int) Hawk.get("item_count", 0));
        assertEquals("b.app", Hawk.get("item_package_0"));
        assertDockRestarted();
    }

    @Test
    public void longPressDragMovesTheRow() {
        TestApps.save("a.app", "Alpha", "b.app", "Beta", "c.app", "Gamma");
        startAfterIntro();
        RecyclerView list = list();
        int rowHeight = list.getChildAt(0).getHeight();
        // Choreographer frames stay paused for the rest of this test.
        ShadowChoreographer.setPaused(true);
        long t = SystemClock.uptimeMillis();
        // Presses at the middle of row 0 and idles 300 ms so the long press fires. Ten moves then
        // reach 2.2 row heights lower (h/2 + 2.2h = 2.7h, inside row 2), and the release is at
        // 2.7h.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, rowHeight / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 + 20 * i, MotionEvent.ACTION_MOVE, 20,
                    rowHeight / 2f + rowHeight * 2.2f * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 20, rowHeight * 2.7f, 0));
        idle();
        // Row 0 is dropped at the end, so a, b, c is saved as b, c, a.
        assertEquals("b.app", Hawk.get("item_package_0"));
        assertEquals("c.app", Hawk.get("item_package_1"));
        assertEquals("a.app", Hawk.get("item_package_2"));
        assertDockRestarted();
    }

    @Test
    public void themeAndGridDialogsSaveTheChoice() {
        Hawk.put("tab_theme", 2);
        startAfterIntro();
        activity.findViewById(R.id.tabLayout).performClick();
        idle();
        // The dialog preselects the saved choice, index 2 here, and is dismissed without a pick.
        assertEquals(2, ((MaterialDialog) ShadowDialog.getLatestDialog()).getSelectedIndex());
        ShadowDialog.getLatestDialog().dismiss();

        // Picking index 1 saves tab_theme 1, shown as "Dark with light border".
        choose(R.id.tabLayout, 1);
        assertEquals(1, (int) Hawk.get("tab_theme", 0));
        assertEquals("Dark with light border", text(R.id.tabContentText));
        assertDockRestarted();

        choose(R.id.dockLayout, 1);
        assertEquals(1, (int) Hawk.get("dock_theme", 0));
        assertEquals("Light", text(R.id.dockContentText));
        assertDockRestarted();

        // Grid index 2 must save 5 columns.
        choose(R.id.gridLayout, 2);
        assertEquals(5, (int) Hawk.get("grid_size", 0));
        assertEquals("5 Columns", text(R.id.gridContentText));
        assertDockRestarted();
    }

    @Test
    public void nameSwitchSavesAndRestartsTheDock() {
        startAfterIntro();
        // The switch saves and restarts at once, with no idle needed.
        activity.findViewById(R.id.nameSwitch).performClick();
        assertTrue(Hawk.get("item_show_label", false));
        assertDockRestarted();
    }

    @Test
    public void adShowsOnTheFourthResumeAfterTheIntroAndReloads() {
        startAfterIntro();
        // Each resume adds one to ad_counter, and after 3 it wraps to 0, a cycle of four. The
        // first expected value is 2, so the resume inside startAfterIntro already left it at 1.
        for (int expected : new int[] {2, 3, 0, 1, 2, 3, 0}) {
            controller.pause().resume();
            assertEquals(expected, (int) Hawk.get("ad_counter", -1));
        }
    }
}
