package com.calderel.applockpro;

class ClearNewPatternRunnable implements Runnable {
  final CreateGesturePasswordActivity owner;

  ClearNewPatternRunnable(CreateGesturePasswordActivity owner) {
     this.owner = owner;
  }

  /**
   * Posted on the pattern view to wipe the drawing. The pattern listener removes it again on clear
   * or when a new pattern starts.
   */
  public void run() {
     this.owner.patternView.clearPattern();
  }
}
