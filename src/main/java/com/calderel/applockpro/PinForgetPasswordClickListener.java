package com.calderel.applockpro;

import android.content.Intent;
import android.view.View;

class PinForgetPasswordClickListener implements View.OnClickListener {
  final LockScreenOverlay owner;

  PinForgetPasswordClickListener(LockScreenOverlay owner) {
     this.owner = owner;
  }

  public void onClick(View view) {
     Intent intent = new Intent(this.owner.context, ForgetPasswordActivity.class);
     // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when the context is not an activity. The
     // overlay is hidden afterwards so the new screen can be seen.
     intent.setFlags(268435456);
     this.owner.context.startActivity(intent);
     this.owner.scheduleHide();
  }
}
