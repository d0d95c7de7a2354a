package com.calderel.applockpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Home or recent apps pressed (ACTION_CLOSE_SYSTEM_DIALOGS): hides whichever lock overlay shows,
 * so it doesn't stay over the launcher.
 */
class CloseDialogReceiver extends BroadcastReceiver {
    final AppLockService service;

    CloseDialogReceiver(AppLockService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.patternOverlay.scheduleHide();
        service.pinOverlay.scheduleHide();
    }
}
