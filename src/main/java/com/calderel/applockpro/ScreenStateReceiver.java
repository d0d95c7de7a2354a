/*
 * Listens for screen broadcasts for the lock service. On screen off it turns locking off and
 * empties the service's toast, last-lock and unlocked-app records. On screen on it sends command
 * code 2 through AppLockService.sendCommand.
 */
package com.calderel.applockpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {
  final AppLockService service;
  /**
   * Keeps the action of the most recent broadcast.
   */
  private String action = null;

  ScreenStateReceiver(AppLockService service) {
     this.service = service;
  }

  public void onReceive(Context context, Intent intent) {
     this.action = intent.getAction();
     if(Intent.ACTION_SCREEN_OFF.equals(this.action)) {
        this.service.lockEnabled = false;
        this.service.toastShown.clear();
        this.service.lastLockTimes.clear();
        // After this clear, no app counts as unlocked from before the screen went off.
        AppLockService.unlockedApps.clear();
        
     } else if(Intent.ACTION_SCREEN_ON.equals(this.action)) {
        AppLockService.sendCommand(context, 2);
     }

  }
}
