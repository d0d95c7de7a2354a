/*
 * Opens the gesture-password creation screen from the dialog's context and then dismisses the
 * dialog.
 */
package com.calderel.applockpro;

import android.content.Intent;
import android.view.View;

class OpenGesturePasswordListener implements View.OnClickListener {
  final ChangePasswordDialog owner;

  OpenGesturePasswordListener(ChangePasswordDialog owner) {
     this.owner = owner;
  }

  public void onClick(View view) {
     Intent intent = new Intent(this.owner.context, CreateGesturePasswordActivity.class);
     this.owner.context.startActivity(intent);
     this.owner.dismiss();
  }
}
