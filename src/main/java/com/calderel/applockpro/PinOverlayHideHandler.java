/*
 * Processes the overlay's delayed hide message by removing the overlay's view from the window and
 * marking it hidden.
 */
package com.calderel.applockpro;

import android.os.Handler;
import android.os.Message;

class PinOverlayHideHandler extends Handler {
  final LockScreenOverlay owner;

  PinOverlayHideHandler(LockScreenOverlay owner) {
     this.owner = owner;
  }

  public void handleMessage(Message message) {
     super.handleMessage(message);
     switch(message.what) {
     case LockScreenOverlay.hideMessage:
        // The view is removed only while it is attached and shown, because removing a view that is
        // not attached throws.
        if(this.owner.container!= null && this.owner.container.isShown()) {
           this.owner.windowManager.removeView(this.owner.container);
        }

        // The flag is cleared even when nothing was removed, so the next show adds the view again.
        this.owner.shown = false;
     default:
     }
  }
}
