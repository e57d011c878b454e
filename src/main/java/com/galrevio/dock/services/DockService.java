/*
 * Keeps a dock drawn over other apps in a system overlay window. A small tab sits at the bottom of
 * the screen, and an upward swipe on it opens a grid of saved apps. Picking an app, touching
 * outside the grid, or pressing back, home or recents hides the grid again. onCreate checks the
 * overlay permission and adds the window, and initViews wires up touches, keys and the saved
 * themes. showDock and hideDock switch the window between two sets of layout params and animate
 * the change; every handler checks the shared visible flag, so each show or hide runs at most once
 * per change of state.
 */
package com.galrevio.dock.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.orhanobut.hawk.Hawk;
import com.galrevio.dock.R;
import com.galrevio.dock.activities.MainActivity;
import com.galrevio.dock.dockgrid.DockGridAdapter;
import com.galrevio.dock.gesture.SwipeGestureListener;
import com.galrevio.dock.launch.AppLauncher;
import com.galrevio.dock.launch.HomeKeyWatcher;
import com.galrevio.dock.views.CustomFrameLayout;

public class DockService extends Service {

    public interface AppSelectListener {
        void onAppSelected(String packageName);
    }

    /**
     * Holds the last show or hide animation; each call to showDock or hideDock replaces it.
     */
    private Animation animation;
    private View dockLayout;
    private WindowManager windowManager;
    private View overlayView;
    private View tabLayout;
    private RecyclerView dockRecycler;
    /**
     * True from the start of showDock until hideDock runs; it starts false, matching the window
     * being added with hiddenParams.
     */
    private boolean visible;
    /**
     * Window params used while the dock is open; with no flags the window can take focus, so key
     * events such as back reach the root layout.
     */
    private WindowManager.LayoutParams visibleParams;
    /**
     * Window params used while only the tab shows; the window is not focusable and not
     * touch-modal, so key events and touches outside the overlay go to the app underneath.
     */
    private WindowManager.LayoutParams hiddenParams;
    private GestureDetectorCompat gestureDetector;
    private HomeKeyWatcher homeKeyWatcher;

    /**
     * Creates both sets of params and adds the inflated overlay in its hidden state; windowManager
     * must already be set, as onCreate does before calling this.
     */
    private void addOverlay() {
        Log.d("DockServiceLog", "Adding overlay view");

        hiddenParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );


        visibleParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                0,
                PixelFormat.TRANSLUCENT
        );

        // Both sets of params anchor to the bottom centre, so switching between them does not move
        // the window.
        hiddenParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        visibleParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        overlayView = layoutInflater.inflate(R.layout.overlay_dock, null);
        windowManager.addView(overlayView, hiddenParams);

        initViews(overlayView);

    }

    private void initViews(View v) {
        Log.d("DockServiceLog", "Initializing dock");

        CustomFrameLayout root = v.findViewById(R.id.root);
        tabLayout = v.findViewById(R.id.tabLayout);
        View tabView = v.findViewById(R.id.tabView);
        dockLayout = v.findViewById(R.id.dockLayout);
        dockRecycler = v.findViewById(R.id.dockRecyclerView);

        root.setListener(new CustomFrameLayout.KeyDispatchListener() {
            @Override
            public void onKeyDispatched() {
                Log.d("DockServiceLog", "Back button pressed");
                hideDock();
            }
        });

        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                Log.d("DockServiceLog", "Home button pressed");
                hideDock();
            }

            @Override
            public void onRecentsPressed() {
                Log.d("DockServiceLog", "Recents button pressed");
                hideDock();
            }
        });
        // Registered once for each overlay built here; onDestroy unregisters it.
        homeKeyWatcher.register();

        // Any tab_theme value outside 0 to 4 falls back to the same light bordered tab as 0.
        int tabTheme = Hawk.get("tab_theme", 0);
        switch (tabTheme) {
            case 0:
                tabView.setBackgroundResource(R.drawable.tab_light_border);
                break;
            case 1:
                tabView.setBackgroundResource(R.drawable.tab_dark_border);
                break;
            case 2:
                tabView.setBackgroundResource(R.drawable.tab_light);
                break;
            case 3:
                tabView.setBackgroundResource(R.drawable.tab_dark);
                break;
            case 4:
                tabView.setBackgroundResource(R.drawable.tab_transparent);
                break;
            default:
                tabView.setBackgroundResource(R.drawable.tab_light_border);
        }

        // Dock theme 0 and any unknown value give the dark background; 1 gives the light one.
        int dockTheme = Hawk.get("dock_theme", 0);
        switch (dockTheme) {
            case 0:
                dockRecycler.setBackgroundResource(R.drawable.dock_dark);
                break;
            case 1:
                dockRecycler.setBackgroundResource(R.drawable.dock_light);
                break;
            default:
                dockRecycler.setBackgroundResource(R.drawable.dock_dark);
        }

        gestureDetector = new GestureDetectorCompat(this, new SwipeGestureListener() {
            @Override
            public boolean onSwipe(SwipeDirection direction) {
                // Only upward swipes act: the device vibrates for 20 ms, then the dock opens, or,
                // if it is already open, it is hidden and the home screen is launched. Swipes in
                // other directions go straight to the base listener.
                if (direction == SwipeDirection.up) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(20);
                    }

                    if (!visible) {
                        showDock();
                    } else {
                        Log.d("DockServiceLog", "Going to launcher...");
                        hideDock();
                        AppLauncher.launchHome(DockService.this);
                    }
                }
                return super.onSwipe(direction);
            }
        });

        // Only the tab feeds the gesture detector, so swipes elsewhere in the overlay are never
        // seen by it.
        tabLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Touches that reach the dock container itself, rather than being consumed by a child
        // view, close the dock; returning true consumes them.
        dockLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideDock();
                return true;
            }
        });

        AppSelectListener appSelectListener = new AppSelectListener() {
            @Override
            public void onAppSelected(String packageName) {
                Log.d("DockServiceLog", "Opening app...");
                // The dock is hidden first and the app launched after it; a package with no launch
                // intent only closes the dock.
                hideDock();
                AppLauncher.launchApp(DockService.this, packageName);
            }
        };

        DockGridAdapter adapter = new DockGridAdapter(this, appSelectListener);
        dockRecycler.setAdapter(adapter);

        // Set the grid to be as loose as possible with item sizes while still following the saved grid size
        int newColumnSize = Hawk.get("grid_size", 4);
        int itemCount = Hawk.get("item_count", 0);
        // Example: grid_size 4 with 2 saved items gives 2 columns; with 6 items it stays at 4
        // columns and wraps to two rows; with 0 items it becomes 0 and is raised to 1 below.
        if (itemCount < newColumnSize) {
            newColumnSize = itemCount; // Prevents the grid from trying to add empty items when not required
        }

        // Prevents a column count below 1
        if (newColumnSize < 1) {
            // GridLayoutManager rejects a span count below 1 with an exception.
            newColumnSize = 1;
        }

        GridLayoutManager manager = new GridLayoutManager(this, newColumnSize, GridLayoutManager.VERTICAL, false);
        dockRecycler.setLayoutManager(manager);

        View emptyView = v.findViewById(R.id.emptyView);
        int count = Hawk.get("item_count", 0);
        // The empty view is wired up only when nothing is saved; tapping it closes the dock and
        // opens the main activity in a new task, which a service context requires.
        if (count == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideDock();
                    Intent i = new Intent(DockService.this, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Switches the window to the focusable params at once, fades the tab out over 100 ms, and
     * shows the grid only when the fade ends; the tab's alpha is then set to 0 because a view
     * animation does not keep its final state once it finishes.
     */
    private void showDock() {
        if (!visible) {
            visible = true;
            Log.d("DockServiceLog", "Showing dock");
            windowManager.updateViewLayout(overlayView, visibleParams);
            animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(100);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tabLayout.setAlpha(0);
                    dockLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // Cancels any hide slide still running on the dock before the fade starts.
            dockLayout.clearAnimation();
            tabLayout.startAnimation(animation);
        }
    }

    /**
     * Switches back to hiddenParams at once, then slides the dock 1000 px down over 150 ms; when
     * the slide ends, the dock leaves the layout, the grid scrolls back to its first item, and the
     * tab is kept invisible for a moment.
     */
    private void hideDock() {
        if (visible) {
            visible = false;
            Log.d("DockServiceLog", "Hiding dock");
            windowManager.updateViewLayout(overlayView, hiddenParams);
            animation = new TranslateAnimation(0,0,0,1000);
            animation.setDuration(150);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dockLayout.setVisibility(View.GONE);
                    // The tab stays invisible for 300 ms after the slide ends and then reappears,
                    // unless the dock was opened again meanwhile.
                    tabLayout.setAlpha(0);
                    // A Handler created without a looper binds to the current thread, which is the
                    // main thread inside an animation callback, so the delayed alpha change runs
                    // on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!visible) tabLayout.setAlpha(1);
                        }
                    }, 300);
                    dockRecycler.scrollToPosition(0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // Cancels any tab fade still running before the slide starts.
            tabLayout.clearAnimation();
            dockLayout.startAnimation(animation);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it offers no binder.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("DockServiceLog", "onConfigurationChanged");
        // The existing views are not adjusted to the new configuration; instead the service asks
        // to stop and then to be started again.
        stopSelf();
        startService(new Intent(this, DockService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("DockServiceLog", "onCreate");

        // From Android M the user grants the overlay permission and it is checked at runtime;
        // without it the service stops before any view or watcher exists, which is why onDestroy
        // checks both for null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!Settings.canDrawOverlays(this)) {
                Log.d("DockServiceLog", "Permission denied, stopping service");
                stopSelf();
            } else {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                // getSystemService may return null; in that case the service stops without adding
                // an overlay.
                if (windowManager == null) {
                    stopSelf();
                } else {
                    addOverlay();
                }
            }
        } else {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            if (windowManager == null) {
                stopSelf();
            } else {
                addOverlay();
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.d("DockServiceLog", "onDestroy");
        if (homeKeyWatcher != null) {
            homeKeyWatcher.unregister();
        }
        if (windowManager != null) {
            if (overlayView != null) {
                windowManager.removeView(overlayView);
            }
            overlayView = null;
        }
        super.onDestroy();
    }

    public static void startDock(Context context) {
        context.startService(new Intent(context.getApplicationContext(), DockService.class));
    }

    public static void stopDock(Context context) {
        context.stopService(new Intent(context.getApplicationContext(), DockService.class));
    }

    /**
     * initViews reads the themes, grid size and item count only once, so changes to them show up
     * only after the dock is built again, which this stop and start requests.
     */
    public static void restartDock(Context context) {
        Intent i = new Intent(context.getApplicationContext(), DockService.class);
        context.stopService(i);
        context.startService(i);
    }
}
