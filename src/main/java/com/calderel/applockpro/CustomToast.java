/*
 * Builds and shows a toast whose view is made in code: a horizontal row with an icon and white
 * text on the platform toast frame, placed near the bottom of the screen. The caller passes the
 * image resource, the message and the duration, and each call makes and shows a new Toast.
 */
package com.calderel.applockpro;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**  
 * 定制Toast
 *  
 */  
public final class CustomToast {   
    
    public static void showToast(Context context, int imgID, String msg, int time){
    	
    	Toast  toast=new Toast(context);
    	toast.setDuration(time);
    	// The y offset of 300 is in pixels, so the gap above the bottom edge changes with screen
    	// density.
    	toast.setGravity(Gravity.BOTTOM, 0, 300);
    	LinearLayout ll=new LinearLayout(context);
    	ll.setOrientation(LinearLayout.HORIZONTAL);//从左到右的线性
    	ll.setGravity(Gravity.CENTER_VERTICAL);//改中向上下居中
    	   
    	   ImageView imgView=new ImageView(context);
    	   imgView.setImageResource(imgID);
           //左,上,右,下
    	   imgView.setPadding(1, 0, 40, 0);
    	   ll.addView(imgView);
    	   
    	   TextView tv=new TextView(context);
    	   tv.setText(msg);
    	   tv.setTextColor(Color.WHITE);
    	   ll.addView(tv);
    	   
    	   ll.setBackgroundResource(android.R.drawable.toast_frame);
    	   toast.setView(ll);
    	   toast.show();
    	 }
    }
