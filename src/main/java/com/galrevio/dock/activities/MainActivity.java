/*
 * Hosts the dock's settings screen: it edits the stored tab theme, dock theme, grid size and label
 * flag, and keeps the user's ordered list of dock apps. Each setting is read from Hawk to label
 * its row, changed through a single-choice dialog, written back under the same key, and followed
 * by DockService.restartDock. The app list comes from DockStorage in onCreate. New entries arrive
 * through onActivityResult from ChooseAppActivity and are saved back before the dock restarts. An
 * interstitial ad is prepared in onPostCreate and shown from onResume once a stored counter
 * reaches three.
 */
package com.galrevio.dock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.galrevio.dock.OverlayPermissionActivity;
import com.galrevio.dock.R;
import com.galrevio.dock.mainlist.MainDockAdapter;
import com.galrevio.dock.launch.DockStorage;
import com.galrevio.dock.model.AppInfo;
import com.galrevio.dock.services.DockService;

import java.util.List;

public class MainActivity extends OverlayPermissionActivity {

    @BindView(R.id.appsRecyclerView)
    RecyclerView appsRecyclerView;
    @BindView(R.id.tabLayout)
    View tabLayout;
    @BindView(R.id.tabContentText)
    TextView tabContentText;
    @BindView(R.id.dockLayout)
    View dockLayout;
    @BindView(R.id.dockContentText)
    TextView dockContentText;
    @BindView(R.id.nameSwitch)
    SwitchCompat nameSwitch;
    @BindView(R.id.gridLayout)
    View gridLayout;
    @BindView(R.id.gridContentText)
    TextView gridContentText;

    /**
     * Row adapter for the dock list; the drag-and-drop manager wraps it, and the RecyclerView
     * holds the wrapped adapter.
     */
    private MainDockAdapter adapter;

    /**
     * Created in onPostCreate, so it is still null during onCreate; onResume checks for null
     * before showing it.
     */
    private InterstitialAd interstitialAd;

    /**
     * Same list object passed to the adapter in onCreate; onActivityResult appends to it and saves
     * it through DockStorage.
     */
    private List<AppInfo> apps;

    /**
     * Initialises the ads SDK and creates one interstitial for the activity's lifetime, then
     * starts loading its first ad.
     */
    private void setUpInterstitialAd() {
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Load the next ad once the current one is closed
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(buildAdRequest());
            }
        });

        interstitialAd.loadAd(buildAdRequest());
    }

    /**
     * A fresh default request each time, with no targeting or extras.
     */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    @OnClick(R.id.addButton)
    void addPressed() {
        // Request code 4321 must match the check in onActivityResult, which reads packageName and
        // appName extras from the returned intent.
        startActivityForResult(new Intent(this, ChooseAppActivity.class), 4321);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code, or cancelled choices, are ignored and leave the
        // list unchanged.
        if (requestCode == 4321 && resultCode == RESULT_OK) {
            String packageName = data.getStringExtra("packageName");
            String appName = data.getStringExtra("appName");

            // No duplicate check is made, so choosing an app already in the dock adds a second
            // entry.
            AppInfo app = new AppInfo(packageName, appName);

            // The list is persisted before the dock restarts, and notifyDataSetChanged redraws
            // every row because the inserted position is not reported.
            apps.add(app);
            DockStorage.saveItems(apps);
            adapter.notifyDataSetChanged();

            DockService.restartDock(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);


        // Position in this array is the stored tab_theme value, default 0, so reordering the
        // labels changes what already-saved values mean.
        final CharSequence[] tabLabels = {"Light with dark border", "Dark with light border", "Light", "Dark", "Hidden"};

        // The stored index is used directly into the array, so it must stay within 0 to 4.
        tabContentText.setText(tabLabels[Hawk.get("tab_theme", 0)]);
        tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-selects the stored choice; the callback returns true to accept each tap as
                // the new selection, which is only read when OK is pressed.
                new MaterialDialog.Builder(MainActivity.this)
                        .title("Tab Theme")
                        .items(tabLabels)
                        .itemsCallbackSingleChoice(Hawk.get("tab_theme", 0), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                                return true;
                            }
                        })
                        .positiveText(android.R.string.ok)
                        .negativeText(android.R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Only OK writes the choice and cancel leaves the stored theme
                                // untouched; the label is read back from Hawk so it shows what was
                                // actually saved.
                                Hawk.put("tab_theme", dialog.getSelectedIndex());
                                tabContentText.setText(tabLabels[Hawk.get("tab_theme", 0)]);
                                DockService.restartDock(MainActivity.this);
                            }
                        })
                        .show();
            }
        });

        // Same pattern as the tab theme: array position equals the stored dock_theme value,
        // default 0, which labels the row Dark.
        final CharSequence[] dockLabels = {"Dark", "Light"};

        dockContentText.setText(dockLabels[Hawk.get("dock_theme", 0)]);
        dockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(MainActivity.this)
                        .title("Dock Theme")
                        .items(dockLabels)
                        .itemsCallbackSingleChoice(Hawk.get("dock_theme", 0), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                                return true;
                            }
                        })
                        .positiveText(android.R.string.ok)
                        .negativeText(android.R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Hawk.put("dock_theme", dialog.getSelectedIndex());
                                dockContentText.setText(dockLabels[Hawk.get("dock_theme", 0)]);

                                DockService.restartDock(MainActivity.this);
                            }
                        })
                        .show();
            }
        });

        // grid_size stores the column count itself, 3 to 8, while the dialog works with indices 0
        // to 5, hence the offset of 3 in both directions.
        final CharSequence[] gridLabels = {"3 Columns", "4 Columns", "5 Columns", "6 Columns", "7 Columns", "8 Columns"};

        // With nothing stored, the default of 4 columns gives index 4 - 3 = 1, which labels the
        // row "4 Columns".
        int defaultIndex = Hawk.get("grid_size", 4) - 3;
        gridContentText.setText(gridLabels[defaultIndex]);

        gridLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(MainActivity.this)
                        .title("Grid Size")
                        .items(gridLabels)
                        .itemsCallbackSingleChoice(Hawk.get("grid_size", 4) - 3, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                                return true;
                            }
                        })
                        .positiveText(android.R.string.ok)
                        .negativeText(android.R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Choosing "6 Columns" (index 3) stores 3 + 3 = 6.
                                Hawk.put("grid_size", dialog.getSelectedIndex() + 3);
                                gridContentText.setText(gridLabels[dialog.getSelectedIndex()]);
                                DockService.restartDock(MainActivity.this);
                            }
                        })
                        .show();
            }
        });


        // Defaults to hiding labels when nothing is stored.
        nameSwitch.setChecked(Hawk.get("item_show_label", false));
        // Each toggle writes immediately and restarts the dock, with no confirm step as in the
        // dialogs.
        nameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Hawk.put("item_show_label", isChecked);
                DockService.restartDock(MainActivity.this);
            }
        });

        apps = DockStorage.loadItems();

        adapter = new MainDockAdapter(this, apps);

        // Vertical list; the cast on the following statement assumes the item animator is a
        // SimpleItemAnimator, and disabling its change animations rebinds changed rows without a
        // cross-fade.
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) appsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Rows are reordered by drag and drop; drags start only from a 250 ms long press, since
        // touch and move initiation are turned off.
        RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();

        // The wrapped adapter, not adapter itself, is the one set on the RecyclerView so the
        // manager can see drag events.
        RecyclerView.Adapter<?> wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);
        dragDropManager.setLongPressTimeout(250);
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setInitiateOnTouch(false);

        // Only the drag start is acted on here, with long-press haptic feedback; the other
        // callbacks do nothing.
        dragDropManager.setOnItemDragEventListener(new RecyclerViewDragDropManager.OnItemDragEventListener() {
            @Override
            public void onItemDragStarted(int position) {
                appsRecyclerView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }

            @Override
            public void onItemDragPositionChanged(int fromPosition, int toPosition) {

            }

            @Override
            public void onItemDragMoveDistanceUpdated(int offsetX, int offsetY) {

            }

            @Override
            public void onItemDragFinished(int prevPosition, int newPosition, boolean result) {
            }
        });

        // The adapter is set before the manager is attached, and long-press initiation is enabled
        // last, once the view is wired.
        appsRecyclerView.setAdapter(wrappedAdapter);
        dragDropManager.attachRecyclerView(appsRecyclerView);
        dragDropManager.setInitiateOnLongPress(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled; only info opens the intro screen.
        switch (item.getItemId()) {
            case R.id.info:
                startActivity(new Intent(this, IntroActivity.class));
                break;
        }
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setUpInterstitialAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Defaults to true, so the intro opens on each resume while the stored flag is true; this
        // branch never counts toward an ad.
        if (Hawk.get("firstTimeOpen", true)) {
            startActivity(new Intent(this, IntroActivity.class));
        } else {
            // Counter trace from 0: resumes move it to 1, 2, 3, and the fourth resume finds 3,
            // shows a loaded ad and resets to 0. If no ad is loaded the counter stays at 3, so
            // each later resume retries; negative or larger values also take the show branch.
            int adCounter = Hawk.get("ad_counter", 0);

            if (adCounter < 3 && adCounter >= 0) {
                Hawk.put("ad_counter", ++adCounter);
            } else {
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        Hawk.put("ad_counter", 0);
                    }
                }
            }
        }
    }
}
