/*
 * Clears the lock overlay's drawn pattern when run, and does nothing if the overlay has no pattern
 * view.
 */
package com.calderel.applockpro;

class ClearPatternRunnable implements Runnable {
    final LockOverlay overlay;

    ClearPatternRunnable(LockOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        if (overlay.lockPatternView != null) {
            overlay.lockPatternView.clearPattern();
        }
    }
}
