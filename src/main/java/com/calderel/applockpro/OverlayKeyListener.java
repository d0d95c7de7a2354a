/*
 * Handles the back key on either lock overlay. Exactly one of the two fields is set, depending on
 * the constructor used, and onKey uses that field to send the user home and hide that overlay.
 */
package com.calderel.applockpro;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back on a lock overlay goes home and hides the overlay; the locked app stays locked.
 */
class OverlayKeyListener implements View.OnKeyListener {
    final LockOverlay patternOverlay;
    final LockScreenOverlay pinOverlay;

    OverlayKeyListener(LockOverlay overlay) {
        this.patternOverlay = overlay;
        this.pinOverlay = null;
    }

    OverlayKeyListener(LockScreenOverlay overlay) {
        this.patternOverlay = null;
        this.pinOverlay = overlay;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Other keys return false so that they go on to the view.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Only the key release acts, but both press and release return true, so nothing else
        // handles either.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (patternOverlay != null) {
                ((AppLockService) patternOverlay.context).goHome();
                patternOverlay.scheduleHide();
            } else {
                ((AppLockService) pinOverlay.context).goHome();
                pinOverlay.scheduleHide();
            }
        }
        return true;
    }
}
