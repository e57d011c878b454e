/*
 * Lets the user pick an installed app and returns it to the caller as an activity result.
 * AppLoadTask fills the list in the background, and it is given the adapter and the loading view
 * to update. Tapping a row goes through AppSelectionListener, which sets RESULT_OK with the extras
 * packageName and appName and then closes the screen.
 */
package com.galrevio.dock.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrevio.dock.R;
import com.galrevio.dock.chooser.AppChooserAdapter;
import com.galrevio.dock.loader.AppLoadTask;

public class ChooseAppActivity extends AppCompatActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loadingView)
    View loadingView;

    private AppLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_app);
        // Must come after setContentView so the @BindView fields can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        AppSelectionListener listener = new AppSelectionListener() {
            @Override
            public void onAppSelected(String appPackage, String appName) {
                // The caller must read the choice back under exactly these extra keys.
                setResult(Activity.RESULT_OK, new Intent()
                .putExtra("packageName", appPackage)
                        .putExtra("appName",appName));
                finish();
            }
        };

        AppChooserAdapter adapter = new AppChooserAdapter(listener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(ChooseAppActivity.this));

        // Kept in a field so onDestroy can cancel it.
        loadTask = new AppLoadTask(this,adapter,loadingView);
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        // A load that is still running is cancelled with interruption when the screen goes away;
        // tasks that are pending or finished are left alone.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, closes the screen without setting a result, so
        // the caller receives RESULT_CANCELED.
        finish();
        return true;
    }

    public interface AppSelectionListener {
        void onAppSelected(String appPackage, String appName);
    }
}
