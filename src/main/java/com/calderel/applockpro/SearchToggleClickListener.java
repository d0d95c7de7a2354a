/*
 * Toggles MainActivity's search field. If the field is shown, it hides it, resets visibleApps to
 * the full allApps list, gives that list to the adapter and closes the keyboard. If the field is
 * hidden, it shows it, focuses it and forces the soft keyboard open.
 */
package com.calderel.applockpro;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    SearchToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (activity.searchFilter.isShown()) {
            // Hide search
            activity.searchFilter.setVisibility(View.GONE);
            // The reset is skipped when either list is null, and the adapter then gets whatever
            // visibleApps already holds.
            if (activity.visibleApps != null && activity.allApps != null) {
                activity.visibleApps.clear();
                activity.visibleApps.addAll(activity.allApps);
            }
            if (activity.adapter != null) {
                activity.adapter.setItems(activity.visibleApps);
            }

            imm.hideSoftInputFromWindow(activity.searchFilter.getWindowToken(), 0);

        } else {
            // Show search

            activity.searchFilter.setVisibility(View.VISIBLE);
            // Focus is requested before showSoftInput because the keyboard attaches to the view
            // that has focus.
            activity.searchFilter.requestFocus();

            imm.showSoftInput(activity.searchFilter, InputMethodManager.SHOW_FORCED);
        }
    }
}
