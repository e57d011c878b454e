/*
 * Checks the intro's slide flow and how Back behaves during and after the first run. The flag
 * firstTimeOpen, read from Hawk with a default of true, decides both: finishing the last slide
 * sets it to false, and while it is true Back asks twice instead of leaving. Views are found by
 * their visible text through a recursive search of the window's view tree.
 */
package com.galrevio.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrevio.dock.activities.IntroActivity;
import com.galrevio.dock.services.DockService;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built as a field initializer, so a new intro is created and resumed before each test body
     * runs.
     */
    private final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

    /**
     * Depth-first search that returns the first VISIBLE TextView whose text equals the given
     * string, or null. Hidden text views are skipped, but children of a hidden group are still
     * searched.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.getVisibility() == View.VISIBLE) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void passingTheFourthSlideEndsTheFirstRun() {
        View screen = intro.getWindow().getDecorView();
        // Opening the intro stops DockService.
        assertEquals(DockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(find(screen, "Dock") != null);
        // The first slide has no Back button.
        assertNull(find(screen, "Back"));
        for (int i = 0; i < 3; i++) {
            find(screen, "Next").performClick();
        }
        assertTrue(find(screen, "Completely Customizable") != null);
        // On the fourth slide firstTimeOpen is still unset, so it reads as its default true, and
        // the intro stays open.
        assertTrue(Hawk.get("firstTimeOpen", true));
        assertFalse(intro.isFinishing());

        // Next on the fourth slide saves firstTimeOpen as false, starts DockService and finishes
        // the intro.
        find(screen, "Next").performClick();
        idle(1000);
        assertFalse(Hawk.get("firstTimeOpen", true));
        assertEquals(DockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void firstRunBackAsksTwiceWithinFiveSeconds() {
        intro.onBackPressed();
        // The first Back during the first run only shows a toast.
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Six seconds is past the five-second window, so the next Back counts as a first press
        // again and shows a second toast.
        idle(6000);
        intro.onBackPressed();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());

        // A Back inside the window starts the home screen but does not finish the intro.
        intro.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(intro.isFinishing());
    }

    @Test
    public void backLeavesTheIntroAfterTheFirstRun() {
        // Once the first run is over, Back finishes straight away without a toast.
        Hawk.put("firstTimeOpen", false);
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
