package com.calderel.applockpro;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Handles MainActivity's messages. 100 checks the password and sends a lock command; 101 loads the
 * app list.
 */
class MainHandler extends Handler{
	final MainActivity activity;
	
	MainHandler( final MainActivity a ){
		activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch( msg.what ){
			case MainActivity.msgShowLock : 
				// With no password, go to creation and finish. Otherwise command 5 or 6 follows
				// the lock setting. Either way lockOnStart ends as true.
				if (!AppPreferences.hasPassword(activity.appContext)) {
					Intent i = new Intent(activity,
							CreateGesturePasswordActivity.class);
					activity.startActivity(i);
					activity.finish();
				}else if (MainActivity.lockOnStart) {
					if (AppPreferences.isPattern(activity.appContext)) {
							Intent service = AppLockService.createCommandIntent(
									activity.appContext, 5);
							activity.startService(service);
					} else {
						Intent service = AppLockService.createCommandIntent(
								activity.appContext, 6);
						activity.startService(service);
					}
				}
				if (!MainActivity.lockOnStart)
					MainActivity.lockOnStart = true;
			break;
			
			case MainActivity.msgCheckLoad :
				activity.refreshAppList();
				if (activity.visibleApps != null) {
					activity.visibleApps.clear();
					// Each pass copies the full list into visibleApps, replacing any search filter
					// in effect.
					activity.visibleApps.addAll(activity.allApps);
				}
				if (activity.adapter != null) {
					activity.adapter.setItems(activity.visibleApps);
				}
				// Retries every 1500 ms with no count limit until loaderIdle becomes true.
				if(!AppLockService.loaderIdle){
					DebugLog.log("load thread not finish, wait!");
					activity.handler.sendEmptyMessageDelayed(MainActivity.msgCheckLoad, 1500);
				}
			}//switch
	}//handleMessage
}//MainHandler
