/*
 * Dialog that lets the user pick how to set a new password. Tapping the PIN image opens the
 * number-password screen, and tapping the pattern image opens the gesture-password screen.
 */
package com.calderel.applockpro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.smartapplock.applockpassword.appprotection.R;

public class ChangePasswordDialog extends Dialog{
	private ImageView pinCodeImage = null;
	private ImageView patternImage = null;
	/**
	 * This field is package-private because both click listeners use it to start their activity.
	 */
	Context context = null;
	
	public ChangePasswordDialog(Context context) {
		super(context);

		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The images can be looked up only after the layout is set, which is why this runs in
		// onCreate and not in the constructor.
		this.setContentView(R.layout.change_password_dialog);
		pinCodeImage = (ImageView)this.findViewById(R.id.pin_code_image);
		patternImage = (ImageView)this.findViewById(R.id.pattern_image);
		pinCodeImage.setOnClickListener(new OpenNumberPasswordListener(this));
		patternImage.setOnClickListener(new OpenGesturePasswordListener(this));
	}
}
