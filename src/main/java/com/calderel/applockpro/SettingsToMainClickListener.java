/*
 * Starts MainActivity, finishes the settings screen and clears MainActivity.lockOnStart.
 * startActivity only queues the launch, so the flag is already false by the time MainActivity
 * starts.
 */
package com.calderel.applockpro;

import android.content.Intent;
import android.view.View;

class SettingsToMainClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsToMainClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
        activity.finish();
        MainActivity.lockOnStart = false;
    }
}
