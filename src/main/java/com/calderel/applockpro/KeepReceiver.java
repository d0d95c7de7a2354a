/*
 * Turns any broadcast it receives into command 1 for AppLockService, starting the service if
 * needed.
 */
package com.calderel.applockpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeepReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("KeepReceiver:" + intent.getAction());

        AppLockService.sendCommand(context, 1);
    }
}
