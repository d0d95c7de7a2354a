/*
 * Makes the owner's ad layout visible when its animation starts and detaches the animation from
 * the layout when it ends.
 */
package com.calderel.applockpro;

import android.view.View;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {
  final ApplyOkActivity owner;

  FadeAnimationListener(ApplyOkActivity owner) {
     this.owner = owner;
  }

  public void onAnimationEnd(Animation animation) {
     this.owner.adLayout.clearAnimation();
  }

  public void onAnimationRepeat(Animation animation) {
  }

  public void onAnimationStart(Animation animation) {
     this.owner.adLayout.setVisibility(View.VISIBLE);
  }
}
