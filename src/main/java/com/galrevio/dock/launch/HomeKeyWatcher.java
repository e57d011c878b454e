/*
 * Turns the system's close-system-dialogs broadcast into listener calls, and uses the broadcast's
 * reason extra to tell a home press from a recents press. Call setListener first, because it
 * creates the receiver; then call register, and call unregister when done. register and unregister
 * do nothing while no receiver exists.
 */
package com.galrevio.dock.launch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {

    class SystemDialogReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String recentAppsReason = "recentapps";
        final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // A missing reason, or any reason other than the two known values, is ignored;
                // listener is read from the outer instance when the broadcast arrives, not when
                // the receiver was built.
                if (reason != null && listener != null) {
                    if (reason.equals(homeKeyReason)) {
                        listener.onHomePressed();
                    } else if (reason.equals(recentAppsReason)) {
                        listener.onRecentsPressed();
                    }
                }
            }
        }
    }

    private IntentFilter filter;
    private Context context;
    private SystemDialogReceiver receiver;
    private HomeKeyListener listener;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void register() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        // Each call builds a new receiver object.
        receiver = new SystemDialogReceiver();
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public interface HomeKeyListener {
        void onHomePressed();
        void onRecentsPressed();
    }
}
