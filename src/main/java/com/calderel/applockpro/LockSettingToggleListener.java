/*
 * Flips the saved lock on/off setting on each click and updates the switch icon to the new state.
 * It then starts AppLockService with command 3 when turning locking on, or command 4 when turning
 * it off. The preference is committed before the service is started.
 */
package com.calderel.applockpro;

import android.content.Intent;
import android.view.View;

import com.smartapplock.applockpassword.appprotection.R;

class LockSettingToggleListener implements View.OnClickListener {
    final SettingsActivity activity;

    LockSettingToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean prev = AppPreferences.isLockOn(activity);
        AppPreferences.setLockOn(activity, !prev);
        if (!prev) {
            activity.lockSwitchImage.setImageResource(R.drawable.ic_setting_on);
            Intent i = AppLockService.createCommandIntent(activity, 3);
            activity.startService(i);
        } else {
            activity.lockSwitchImage.setImageResource(R.drawable.ic_setting_off);
            Intent i = AppLockService.createCommandIntent(activity, 4);
            activity.startService(i);
        }
    }
}
