/*
 * Opens ForgetPasswordActivity from the lock overlay's context, then asks the overlay to hide.
 * NEW_TASK is required because that context need not be an Activity.
 */
package com.calderel.applockpro;

import android.content.Intent;
import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {
    final LockOverlay overlay;

    ForgetPasswordClickListener(LockOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(overlay.context, ForgetPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        overlay.context.startActivity(intent);
        overlay.scheduleHide();
    }
}
