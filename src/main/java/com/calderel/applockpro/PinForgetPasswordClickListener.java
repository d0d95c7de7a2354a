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
     // A new task is needed when the context is not an activity. The overlay is hidden
     // afterwards so the new screen can be seen.
     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     this.owner.context.startActivity(intent);
     this.owner.scheduleHide();
  }
}
