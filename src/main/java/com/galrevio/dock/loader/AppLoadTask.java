/*
 * Loads the launchable apps off the main thread, caches one icon per package name and sorts the
 * list by app name, then hands both to the chooser adapter and fades out a loading view.
 * doInBackground fills apps and iconCache, and onPostExecute reads them on the main thread, so
 * those two fields carry the result from one step to the next. The context and loading view are
 * held weakly so a pending task does not keep them alive.
 */
package com.galrevio.dock.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.galrevio.dock.chooser.AppChooserAdapter;
import com.galrevio.dock.launch.AppLauncher;
import com.galrevio.dock.model.AppInfo;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AppLoadTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Context> contextRef;

    private List<AppInfo> apps;
    private ConcurrentHashMap<String, Drawable> iconCache;

    private AppChooserAdapter adapter;
    private WeakReference<View> viewRef;

    public AppLoadTask(Context context, AppChooserAdapter adapter, View loadingView) {
        contextRef = new WeakReference<>(context);
        this.adapter = adapter;
        this.viewRef = new WeakReference<>(loadingView);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Any exception ends the background step early; onPostExecute still runs with whatever
        // apps and iconCache hold by then.
        try {
            apps = AppLauncher.getLaunchableApps(contextRef.get());
            // Sized for one icon per app; the containsKey check below skips duplicate package
            // names, and a package whose icon lookup fails gets no entry.
            iconCache = new ConcurrentHashMap<>(apps.size());

            PackageManager pm = contextRef.get().getApplicationContext().getPackageManager();
            for (AppInfo app : apps) {
                if (!iconCache.containsKey(app.getPackageName())) {
                    try {
                        Drawable icon = pm.getApplicationIcon(app.getPackageName());
                        iconCache.put(app.getPackageName(), icon);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            // String.compareTo is case-sensitive, so "Zoom" sorts before "alarm".
            Collections.sort(apps, new Comparator() {
                public int compareByName(AppInfo o1, AppInfo o2) {
                    return o1.getAppName().compareTo(o2.getAppName());
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return compareByName((AppInfo)o1,(AppInfo)o2);
                }
            });
        } catch (Exception ignored) { }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        adapter.setItems(apps, iconCache);
        adapter.notifyDataSetChanged();
        final View view = viewRef.get();
        if (view == null) return;

        Animation animation = new AlphaAnimation(1f, 0f); //to change visibility from visible to invisible
        // Fades out over 500 ms, and only when the fade ends is the view removed from layout.
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animation);
    }
}
