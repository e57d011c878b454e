/*
 * Starts the dock service on every broadcast it receives, without checking the intent's action.
 */
package com.galrevio.dock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrevio.dock.services.DockService;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, DockService.class));
    }
}
