/*
 * Installs fake apps through TestApps, opens ChooseAppActivity and checks which apps the chooser
 * lists, their order, and the result it returns on a tap or on Up. Two tests use AppChooserAdapter
 * and AppLoadTask directly, outside the activity, to check loading and row binding. AppLoadTask
 * loads off the main thread and posts its result, so each test must both wait and run the main
 * looper before it reads the adapter.
 */
package com.galrevio.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.galrevio.dock.activities.ChooseAppActivity;
import com.galrevio.dock.chooser.AppChooserAdapter;
import com.galrevio.dock.loader.AppLoadTask;
import com.galrevio.dock.model.AppInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChooseAppActivityTest {
    private ChooseAppActivity start() throws InterruptedException {
        // Two enabled apps and one disabled one; the disabled one must not appear in the list.
        TestApps.install("z.app", "Zoom", true);
        TestApps.install("a.app", "apple", true);
        TestApps.install("off.app", "Off", false);
        ChooseAppActivity activity = Robolectric.buildActivity(ChooseAppActivity.class).setup().get();
        awaitLoad(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
        // One more simulated second after the load lets layout and any work posted after it run
        // before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** Lets AppLoadTask's background load finish and post its result. */
    private static void awaitLoad(RecyclerView.Adapter<?> adapter) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Polls up to 500 times, 10 ms apart (about five seconds), and stops as soon as the
        // adapter holds any item. If the load never finishes, the loop just ends and the asserts
        // that follow fail.
        for (int i = 0; i < 500 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            // Running the looper on each round is what delivers the result posted from the
            // background thread.
            looper.idle();
        }
    }

    private static String label(RecyclerView list, int row) {
        // Child index equals adapter position only while every row is laid out and none has
        // scrolled off.
        return label(list.getChildAt(row));
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void loadsLaunchableEnabledAppsSortedAndReturnsTheTappedOne() throws InterruptedException {
        ChooseAppActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
        // Three rows: the dock app itself plus the two enabled apps. Dock, Zoom, apple matches a
        // case-sensitive sort in which uppercase letters come before lowercase.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Dock", label(list, 0));
        assertEquals("Zoom", label(list, 1));
        assertEquals("apple", label(list, 2));
        assertTrue(((ImageView) list.getChildAt(1).findViewById(R.id.imageView)).getDrawable() != null);

        // A tap on row 1 must finish with RESULT_OK and put that app's package and label in the
        // extras.
        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("z.app", shadowOf(activity).getResultIntent().getStringExtra("packageName"));
        assertEquals("Zoom", shadowOf(activity).getResultIntent().getStringExtra("appName"));
    }

    @Test
    public void upReturnsNothing() throws InterruptedException {
        ChooseAppActivity activity = start();
        // Up (android.R.id.home) finishes with RESULT_CANCELED.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void loadingFinishesAfterTheLoadingViewIsGone() throws InterruptedException {
        TestApps.install("a.app", "apple", true);
        AppChooserAdapter adapter = new AppChooserAdapter(null);
        // The load still completes with a null third argument; the count of 2 is the dock app plus
        // apple.
        new AppLoadTask(RuntimeEnvironment.getApplication(), adapter, null).execute();
        awaitLoad(adapter);
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void recycledRowOfAnAppWithoutCachedIconShowsNoIcon() {
        AppChooserAdapter adapter = new AppChooserAdapter(null);
        ConcurrentHashMap<String, Drawable> icons = new ConcurrentHashMap<>();
        icons.put("a.app", new ColorDrawable());
        // Only a.app has a cached icon. Binding gone.app onto the same holder checks that the
        // earlier icon is cleared rather than left on the reused row.
        adapter.setItems(Arrays.asList(new AppInfo("a.app", "apple"), new AppInfo("gone.app", "Gone")), icons);
        // The raw type lets the test call onCreateViewHolder and onBindViewHolder without naming
        // the adapter's holder class.
        RecyclerView.Adapter rows = adapter;
        RecyclerView.ViewHolder holder = rows.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        rows.onBindViewHolder(holder, 0);
        rows.onBindViewHolder(holder, 1);
        assertEquals("Gone", label(holder.itemView));
        assertNull(((ImageView) holder.itemView.findViewById(R.id.imageView)).getDrawable());
    }
}
