/*
 * Full-screen PIN lock window that is drawn over other apps. The constructor inflates the keypad
 * layout and wires the number pad, the forgot-password link and the key handling. show resets the
 * input and adds the view to the window manager. scheduleHide posts a delayed message, and
 * PinOverlayHideHandler removes the view and clears shown when that message arrives. The typed
 * digits live in input and are checked by NumberPadClickListener.
 */
package com.calderel.applockpro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.smartapplock.applockpassword.appprotection.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LockScreenOverlay {
	

	/**
	 * Package-private so the hide handler can remove the container from the same window manager
	 * that added it.
	 */
	WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	
	private LayoutInflater inflater;
	LinearLayout container;
	private ImageView appIcon;
	EditText passwordText;
	private TextView forgetPasswordView;
	Context context;	
	

	/**
	 * Digits typed so far. NumberPadClickListener edits it, and show empties it.
	 */
	StringBuffer input = new StringBuffer();
	/**
	 * Set only after addView succeeds and cleared by the hide handler. It keeps show from adding
	 * the view twice and makes scheduleHide do nothing while the overlay is hidden.
	 */
	boolean shown = false;
	/**
	 * Code for the delayed hide message.
	 */
	static final int hideMessage = 500;
	
	
	public LockScreenOverlay(Context context) {
		this.context = context;
		
		initViews();	
	}
	
	/**
	 * Indexes 1 to 8 pick one of eight backgrounds. Any other value leaves the current background
	 * as it is.
	 */
	private void applyBackground() {
		switch(AppPreferences.getLockScreenIndex(context)) {
			case 1:container.setBackgroundResource(R.drawable.lock_screen1);break;
			case 2:container.setBackgroundResource(R.drawable.lock_screen2);break;
			case 3:container.setBackgroundResource(R.drawable.lock_screen3);break;
			case 4:container.setBackgroundResource(R.drawable.lock_screen4);break;
			case 5:container.setBackgroundResource(R.drawable.lock_screen5);break;
			case 6:container.setBackgroundResource(R.drawable.lock_screen6);break;
			case 7:container.setBackgroundResource(R.drawable.lock_screen7);break;
			case 8:container.setBackgroundResource(R.drawable.lock_screen8);break;

		}
	}
	
	private void initViews() {
		inflater = LayoutInflater.from(this.context);
		// The layout is inflated without a parent because it is attached later as its own window.
		container = (LinearLayout)inflater.inflate(R.layout.number_password_unlock, null);
		
		
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		
		layoutParams = new WindowManager.LayoutParams();  
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;  
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.y = -10;  
        // Translucent, so the alpha of the background drawables shows through.
        layoutParams.format = PixelFormat.TRANSLUCENT;  
        // TYPE_PHONE places the window above ordinary app windows.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
        

		appIcon = (ImageView) container.findViewById(R.id.lock_app_icon);
		// The locked app's icon is used here only if the service already has one. show sets the
		// icon again on each display.
		if(AppLockService.lockedIcon!=null)
			appIcon.setImageDrawable(AppLockService.lockedIcon);
		passwordText = (EditText)container.findViewById(R.id.password_text);
		GridView gridView = (GridView) container.findViewById(R.id.gridview);
		// Twelve images in grid order, matching the key mapping in NumberPadClickListener:
		// position 9 is the blank cell, 10 is zero and 11 is backspace.
		int numImages [] = {R.drawable.num1 ,R.drawable.num2,R.drawable.num3,R.drawable.num4,R.drawable.num5,
				R.drawable.num6,R.drawable.num7,R.drawable.num8,R.drawable.num9,R.drawable.num_null,
				R.drawable.num0,R.drawable.backspace};
	
		// Each map holds one drawable id under "ItemImage", which SimpleAdapter binds to the
		// ItemImage view of each cell.
		ArrayList<Map<String, Integer>> gridItems = new ArrayList<Map<String, Integer>>();
		for (int i = 0; i < numImages.length; i++) {  
            Map<String, Integer> map = new HashMap<String, Integer>();  
            map.put("ItemImage", numImages[i]);  
            gridItems.add(map);  
        }  
		
		SimpleAdapter sim_adapter = new SimpleAdapter(context, gridItems,R.layout.nine_number_item,  
                new String[] {"ItemImage" },   //数组  
                new int[] {R.id.ItemImage}  //组件ID的引用  
        );  


		gridView.setAdapter(sim_adapter);
		gridView.setOnItemClickListener(new NumberPadClickListener(this));
		forgetPasswordView = (TextView) container.findViewById(R.id.forget_password);
		forgetPasswordView.setOnClickListener(new PinForgetPasswordClickListener(this));
		// The container must be focusable in touch mode for OverlayKeyListener to receive key
		// events.
		container.setFocusableInTouchMode(true);
		container.setOnKeyListener(new OverlayKeyListener(this));	
	}
	
	
	
	
	/**
	 * A Handler built without a looper argument uses the looper of the thread that creates the
	 * overlay, so hide messages run there.
	 */
	private Handler handler = new PinOverlayHideHandler(this);
	
	/**
	 * Earlier hide messages are removed first, so repeated calls leave a single hide pending, 230
	 * ms after the last call.
	 */
	public void scheduleHide() {
		if(shown) {
			handler.removeMessages(hideMessage);
			handler.sendEmptyMessageDelayed(hideMessage, 230);
		}
	}
	
	/**
	 * Each show clears the typed digits, the field text and the red color, and reapplies the
	 * chosen background. When defaultLockIcon is true, or no locked icon is known, the launcher
	 * icon is used.
	 */
	public void show(boolean defaultLockIcon) {
		if(!shown) {
			try {
			if(defaultLockIcon)
				appIcon.setImageResource(R.drawable.ic_launcher);
			else {
				if(AppLockService.lockedIcon!=null)
					appIcon.setImageDrawable(AppLockService.lockedIcon);
				else 
					appIcon.setImageResource(R.drawable.ic_launcher);
			}
			input.setLength(0);
			passwordText.setText("");
			passwordText.setTextColor(Color.WHITE);
			applyBackground();
			// If addView throws, the exception is printed and shown stays false, so a later show
			// tries again.
			windowManager.addView(container,layoutParams);				
			shown = true;
			}catch(Exception e) {
				
				e.printStackTrace();
			}
		} 

	}

	/**
	 * This reads the view's own shown state instead of the shown flag.
	 */
	public boolean isShowing() {

		return container!=null?container.isShown():false;
	}
}
