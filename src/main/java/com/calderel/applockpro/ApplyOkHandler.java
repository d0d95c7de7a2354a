package com.calderel.applockpro;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ApplyOkHandler extends Handler {
   final ApplyOkActivity owner;

   ApplyOkHandler(ApplyOkActivity owner) {
      this.owner = owner;
   }

   /**
    * Messages are ignored once the activity has finished. On showDelayMsg the ad container becomes
    * visible and then slides in.
    */
   public void handleMessage(Message message) {
      if(!this.owner.finished) {
         switch(message.what) {
         case ApplyOkActivity.showDelayMsg:
            this.owner.adContainer.setVisibility(View.VISIBLE);
            this.owner.slideIn();
            break;
         }
      }

   }
}
