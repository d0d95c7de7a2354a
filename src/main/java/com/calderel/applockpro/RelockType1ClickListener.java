/*
 * Stores relock type 1, which also updates AppPreferences' cached value, then shows select1Image
 * with the unselect icon and select2Image with the select icon.
 */
package com.calderel.applockpro;

import android.view.View;

import com.smartapplock.applockpassword.appprotection.R;

class RelockType1ClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    RelockType1ClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppPreferences.setRelockType(activity, 1);
        activity.select1Image.setImageResource(R.drawable.ic_unselect);
        activity.select2Image.setImageResource(R.drawable.ic_select);
    }
}
