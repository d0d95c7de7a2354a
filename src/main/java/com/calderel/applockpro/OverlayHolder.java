/*
 * Holds one final reference to a LockOverlay and nothing else.
 */
package com.calderel.applockpro;

class OverlayHolder {
    final LockOverlay overlay;

    OverlayHolder(LockOverlay overlay) {
        this.overlay = overlay;
    }
}
