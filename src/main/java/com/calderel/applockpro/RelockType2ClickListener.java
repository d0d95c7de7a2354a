/*
 * Stores relock type 2, which also updates AppPreferences' cached value, then shows select1Image
 * with the select icon and select2Image with the unselect icon.
 */
package com.calderel.applockpro;

import android.view.View;

import com.smartapplock.applockpassword.appprotection.R;

class RelockType2ClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    RelockType2ClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppPreferences.setRelockType(activity, 2);
        activity.select1Image.setImageResource(R.drawable.ic_select);
        activity.select2Image.setImageResource(R.drawable.ic_unselect);
    }
}
