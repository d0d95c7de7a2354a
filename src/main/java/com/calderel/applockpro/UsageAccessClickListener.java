/*
 * Opens the system Usage Access settings screen, printing and ignoring any failure to launch it.
 * It then calls hasUsageAccessPermission, dismisses the dialog and starts AppLockService with
 * command 8 using the app context. The permission check runs right after settings is launched,
 * before the user has changed anything there.
 */
package com.calderel.applockpro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class UsageAccessClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Context context;
    final AlertDialog dialog;

    UsageAccessClickListener(MainActivity activity, Context context, AlertDialog dialog) {
        this.activity = activity;
        this.context = context;
        this.dialog = dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.hasUsageAccessPermission(context);
        dialog.dismiss();

        Intent i = AppLockService.createCommandIntent(activity.appContext, 8);
        activity.startService(i);
    }
}
