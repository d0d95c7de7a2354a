/*
 * Click handler that closes the AlertDialog it was given by calling dismiss() on each click; the
 * stored activity plays no part in the click.
 */
package com.calderel.applockpro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    DialogDismissClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
