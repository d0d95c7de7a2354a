package com.calderel.applockpro;

class ClearNewPatternRunnable implements Runnable {
  final CreateGesturePasswordActivity owner;

  ClearNewPatternRunnable(CreateGesturePasswordActivity owner) {
     this.owner = owner;
  }

  /**
   * Posted on the pattern view to wipe the drawing. The pattern listener removes it again when the
   * pattern is cleared or a new one starts.
   */
  public void run() {
     this.owner.patternView.clearPattern();
  }
}
