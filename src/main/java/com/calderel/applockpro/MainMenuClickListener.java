/*
 * Forwards each click to MainActivity.onPopupMainMenu, passing along the view that was clicked.
 */
package com.calderel.applockpro;

import android.view.View;

class MainMenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPopupMainMenu(view);
    }
}
