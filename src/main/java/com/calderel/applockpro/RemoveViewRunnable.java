/*
 * When run, removes the given view from the window manager. If the view was already removed, for
 * example by the key or touch listener, the resulting exception is caught and printed.
 */
package com.calderel.applockpro;

import android.view.View;
import android.view.WindowManager;

class RemoveViewRunnable implements Runnable {
    final MainActivity activity;
    final WindowManager windowManager;
    final View view;

    RemoveViewRunnable(MainActivity activity, WindowManager windowManager, View view) {
        this.activity = activity;
        this.windowManager = windowManager;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
