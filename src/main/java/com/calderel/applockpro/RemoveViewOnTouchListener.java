/*
 * On any touch event, removes the given view from the window and cancels the handler's pending
 * runnable, printing any exception. Removal comes first, so if it throws because the view is
 * already gone, the runnable stays queued. It always returns true, consuming every touch.
 */
package com.calderel.applockpro;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class RemoveViewOnTouchListener implements View.OnTouchListener {
    final MainActivity activity;
    final WindowManager windowManager;
    final View view;
    final Handler handler;
    final Runnable runnable;

    RemoveViewOnTouchListener(MainActivity activity, WindowManager windowManager, View view, Handler handler, Runnable runnable) {
        this.activity = activity;
        this.windowManager = windowManager;
        this.view = view;
        this.handler = handler;
        this.runnable = runnable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            windowManager.removeView(this.view);
            this.handler.removeCallbacks(this.runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
