/*
 * Turns rate prompting off for good when the rate dialog's never button is pressed, so
 * checkRatePrompt stops counting.
 */
package com.calderel.applockpro;

import android.content.DialogInterface;

class NeverRateListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	NeverRateListener( final MainActivity a ){
		activity = a;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
          AppPreferences.setPromptRate(activity, false);
    }
}
