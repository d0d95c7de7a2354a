package com.calderel.applockpro;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class ApplyOkHandler extends Handler {
   final ApplyOkActivity owner;

   ApplyOkHandler(ApplyOkActivity owner) {
      this.owner = owner;
   }

   /**
    * Messages are ignored once the activity has finished. On 1001 the ad container becomes visible
    * (0 is View.VISIBLE) and then slides in.
    */
   public void handleMessage(Message message) {
      if(!this.owner.finished) {
         switch(message.what) {
         case 1001:
            ApplyOkActivity activity = this.owner;
                activity.adContainer.setVisibility(0);
            ApplyOkActivity current = this.owner;
            LinearLayout adView = this.owner.adUnitView;
                Context appContext = this.owner.appContext;
               this.owner.slideIn();
               break;          
         }
      }

   }
}
