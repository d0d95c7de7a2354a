package com.calderel.applockpro;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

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
            ApplyOkActivity activity = this.owner;
                activity.adContainer.setVisibility(View.VISIBLE);
            ApplyOkActivity current = this.owner;
            LinearLayout adView = this.owner.adUnitView;
                Context appContext = this.owner.appContext;
               this.owner.slideIn();
               break;          
         }
      }

   }
}
