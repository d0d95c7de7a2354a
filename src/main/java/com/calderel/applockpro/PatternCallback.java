package com.calderel.applockpro;

import java.util.List;

class PatternCallback implements ListUpdater {
    final LockOverlay overlay;

    PatternCallback(LockOverlay overlay) {
        this.overlay = overlay;
    }

    private void resetPattern() {
    }

    @Override
    public void clear() {
        overlay.lockPatternView.removeCallbacks(overlay.clearPatternTask);
        resetPattern();
    }

    @Override
    public void refresh() {
        overlay.lockPatternView.removeCallbacks(overlay.clearPatternTask);
    }

    @Override
    public void addItems(List items) {
    }

    @Override
    public void setItems(List items) {
        if (items != null) {
            if (App.getInstance().getPatternStorage().checkPattern(items)) {
                overlay.lockPatternView.setDisplayMode(DisplayMode.Correct);
                overlay.scheduleHide();
                AppLockService.lastCheckTime = System.currentTimeMillis();
                AppLockService.unlockedApps.put(AppLockService.topPackage, true);
            } else {
                overlay.lockPatternView.setDisplayMode(DisplayMode.Wrong);
                overlay.lockPatternView.postDelayed(overlay.clearPatternTask, 130L);
            }
        }

    }
}
