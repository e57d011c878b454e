/*
 * Shows a four-slide onboarding flow and records in Hawk that it has been completed. The dock
 * service is stopped when the intro is created and started again only from onFinish, which also
 * sets firstTimeOpen to false. While that flag is still true, which is its default when unset, the
 * back key cannot close the intro. The first press shows a toast and opens a five-second window,
 * and a second press within that window sends the user to the home screen instead of finishing the
 * activity.
 */
package com.galrevio.dock.activities;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.SlideFragmentBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.orhanobut.hawk.Hawk;
import com.galrevio.dock.R;
import com.galrevio.dock.services.DockService;

public class IntroActivity extends MaterialIntroActivity{
    /**
     * True for five seconds after a first back press, then reset by the delayed runnable below.
     */
    private boolean backPressedOnce = false;
    @Override
    public void onFinish() {
        // Once this is false, onBackPressed falls through to the default behavior.
        Hawk.put("firstTimeOpen",false);

        DockService.startDock(this);

        super.onFinish();
    }

    @Override
    public void onBackPressed() {
        //if it's the first time running we don't want to allow the user to exit
        if (Hawk.get("firstTimeOpen",true)) {
            // Example: a press at 0 s shows the toast, and a second press at 3 s goes home; a
            // second press at 6 s would show the toast again.
            if (!backPressedOnce) {
                Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
                backPressedOnce = true;

                // The Handler is bound to the thread that handles back presses, so the reset runs
                // on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                },5000);

            } else {
                // Opens the launcher home screen without finishing this activity, so the intro is
                // still there when the app is opened again.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            // After setup the library's normal back handling applies.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.intro_slide_1)
                .buttonsColor(R.color.intro_buttons)
                .image(R.drawable.icon_512)
                .title(getString(R.string.app_name))
                .description("Easily switch between your favorite apps")
                .build());

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.intro_slide_2)
                .buttonsColor(R.color.intro_buttons)
                .image(R.drawable.intro_dock_framed)
                .title("Showing the Dock")
                .description("To reveal the Dock, swipe up from the bottom of the screen")
                .build());

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.intro_slide_3)
                .buttonsColor(R.color.intro_buttons)
                .image(R.drawable.intro_home_framed)
                .title("Going Home")
                .description("Swipe again to go to your homescreen")
                .build());

        addSlide(new SlideFragmentBuilder()
                .backgroundColor(R.color.intro_slide_4)
                .buttonsColor(R.color.intro_buttons)
                .image(R.drawable.intro_settings_framed)
                .title("Completely Customizable")
                .description("Select which apps to show, colors, and much more")
                .build());


        // With the back button hidden, the only way forward is through the slides to onFinish.
        hideBackButton();
        enableLastSlideAlphaExitTransition(true);

        //Stop dock until next time
        DockService.stopDock(this);
    }
}
