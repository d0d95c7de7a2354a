/*
 * Passes each click to SelectLockBgActivity.returnToMain without looking at the clicked view.
 */
package com.calderel.applockpro;

import android.view.View;

class SelectLockBgClickListener implements View.OnClickListener {
    final SelectLockBgActivity activity;

    SelectLockBgClickListener(SelectLockBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.returnToMain();
    }
}
