/*
 * On a BACK key event, removes the given view from the window and cancels the handler's pending
 * runnable, printing any exception. Removal comes first, so if it throws, for instance because the
 * view is no longer attached, the runnable stays queued. It always returns false, leaving the
 * event to other handlers.
 */
package com.calderel.applockpro;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

class RemoveViewOnKeyListener implements View.OnKeyListener {
    final MainActivity activity;
    final WindowManager windowManager;
    final View view;
    final Handler handler;
    final Runnable runnable;

    RemoveViewOnKeyListener(MainActivity activity, WindowManager windowManager, View view, Handler handler, Runnable runnable) {
        this.activity = activity;
        this.windowManager = windowManager;
        this.view = view;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            try {
                windowManager.removeView(this.view);
                this.handler.removeCallbacks(this.runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
