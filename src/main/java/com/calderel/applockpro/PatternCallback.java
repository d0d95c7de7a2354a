/*
 * Reacts to the lock pattern view's drawing events for one overlay. Starting or clearing a pattern
 * cancels any queued clear task. A finished pattern is checked against the stored one: a match
 * marks the view correct, schedules the hide, records the unlock time and marks
 * AppLockService.topPackage as unlocked, while a miss marks the view wrong and queues a clear 130
 * ms later.
 */
package com.calderel.applockpro;

import java.util.List;

class PatternCallback implements OnPatternListener {
    final LockOverlay overlay;

    PatternCallback(LockOverlay overlay) {
        this.overlay = overlay;
    }

    private void resetPattern() {
    }

    @Override
    public void onPatternCleared() {
        overlay.lockPatternView.removeCallbacks(overlay.clearPatternTask);
        resetPattern();
    }

    @Override
    public void onPatternStart() {
        overlay.lockPatternView.removeCallbacks(overlay.clearPatternTask);
    }

    @Override
    public void onPatternCellAdded(List pattern) {
    }

    @Override
    public void onPatternDetected(List pattern) {
        if (pattern != null) {
            if (App.getInstance().getPatternStorage().checkPattern(pattern)) {
                overlay.lockPatternView.setDisplayMode(DisplayMode.Correct);
                overlay.scheduleHide();
                AppLockService.lastUnlockTime = System.currentTimeMillis();
                AppLockService.unlockedApps.put(AppLockService.topPackage, true);
            } else {
                overlay.lockPatternView.setDisplayMode(DisplayMode.Wrong);
                overlay.lockPatternView.postDelayed(overlay.clearPatternTask, 130L);
            }
        }

    }
}
