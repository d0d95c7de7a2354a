package com.calderel.applockpro;

class ClearPatternRunnable2 implements Runnable {
  final CreateGesturePasswordActivity owner;

  ClearPatternRunnable2(CreateGesturePasswordActivity owner) {
     this.owner = owner;
  }

  /**
   * Posted on the pattern view to wipe the drawing. The pattern listener removes it again on clear
   * or refresh.
   */
  public void run() {
     this.owner.patternView.clearPattern();
  }
}
