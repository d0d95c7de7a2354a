package com.calderel.applockpro;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
  final AppLockService owner;

  ServiceHandler(AppLockService owner) {
     this.owner = owner;
  }

  public void handleMessage(Message message) {
     super.handleMessage(message);
     switch(message.what) {
     // Polling loop. It checks the foreground app and shows the pattern or PIN overlay, then
     // re-posts itself every 30 ms only while lockEnabled is true.
     case AppLockService.msgCheck:
        if(this.owner.checkAndLock()) {
           if(AppPreferences.isPattern(this.owner.context)) {
              if(this.owner.patternOverlay != null) {
                 this.owner.patternOverlay.show(false);
              }
           } else if(this.owner.pinOverlay != null) {
              this.owner.pinOverlay.show(false);
           }
        } 

        if(this.owner.lockEnabled) {
           this.owner.serviceHandler.sendEmptyMessageDelayed(AppLockService.msgCheck, 30L);
        }
        break;
     case AppLockService.msgWaitUsageAccess:
    	 
        // Runs only above API level 21. While usage access is still missing, it re-posts every
        // 100 ms up to 600 times, about 60 seconds, and then stops.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
		        try {
		        		if(!AppIconLoader.hasUsageAccess(this.owner.context.getApplicationContext())){
			        		if(this.owner.usageAccessPolls < 600){
			        			this.owner.serviceHandler.sendEmptyMessageDelayed(AppLockService.msgWaitUsageAccess, 100);
			        			this.owner.usageAccessPolls++;
			        			} else {
			        				DebugLog.log("Count done!") ;
			        			}
		        			} else {
	                // Once access is granted, MainActivity is opened in a new task, since this
	                // context is a service, and the loop ends.
	                Intent intent = new Intent(this.owner, MainActivity.class);
		              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		              this.owner.startActivity(intent);	
		              MainActivity.lockOnStart = false;
		        			DebugLog.log("Has permission - start activity") ;
		        		}
				
					} catch (Exception e) {
				e.printStackTrace();
				} 
        } 
        break;
     
     }
  }
}
