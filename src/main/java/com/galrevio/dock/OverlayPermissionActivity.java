/*
 * Keeps the dock service in step with the overlay permission each time a subclass comes to the
 * foreground. On resume it checks the permission: when it is missing, the dock is stopped and a
 * dialog that cannot be cancelled is shown, whose OK button opens the system settings page for
 * this package. When it is present, any open dialog is dismissed and the dock is started. Coming
 * back from the settings page runs onResume again, which is how a newly granted permission is
 * picked up.
 */
package com.galrevio.dock;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galrevio.dock.services.DockService;

public abstract class OverlayPermissionActivity extends AppCompatActivity {
    private MaterialDialog permissionDialog;

    private void showPermissionDialog() {
        // Built once and reused, so repeated resumes without permission do not stack new dialogs.
        if (permissionDialog == null) {
            permissionDialog = new MaterialDialog.Builder(this)
                    .title("Permission Required")
                    .content("You must permit the drawing over other apps permission.")
                    .cancelable(false)
                    .autoDismiss(false)
                    .positiveText(android.R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Log.d("PermissionLog", "Opening Settings to grant permission");
                            // The package URI sends the user straight to this app's entry instead
                            // of the full list of apps.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    })
                    .build();
        }
        // autoDismiss(false) keeps the dialog open after OK is pressed, so this guard stops a
        // second show() on the next resume.
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }

    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.cancel();
        }
        // Cleared so that a later loss of permission builds a fresh dialog.
        permissionDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before API 23 (M) the overlay permission is granted at install, so the check only
        // applies on M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            //Permission is not available
            Log.d("PermissionLog", "Permission not granted, showing dialog");
            DockService.stopDock(this);
            showPermissionDialog();
        } else {
            //permission is already granted
            Log.d("PermissionLog", "Permission already granted, starting Dock Service");
            dismissPermissionDialog();
            DockService.startDock(this);
        }
    }
}
