/*
 * Handles the hide message that scheduleHide posts, on the thread that created the overlay. It
 * removes the lock view only when the view is still shown and the window manager exists, then
 * always clears isShowing so that show() can add the view again.
 */
package com.calderel.applockpro;

import android.os.Handler;
import android.os.Message;

class OverlayHideHandler extends Handler {
    final LockOverlay overlay;

    OverlayHideHandler(LockOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case LockOverlay.hideMessageId:
                if (overlay.unlockView != null && overlay.unlockView.isShown() && overlay.windowManager != null) {
                    overlay.windowManager.removeView(overlay.unlockView);
                }
                overlay.isShowing = false;
                break;
        }
    }
}
