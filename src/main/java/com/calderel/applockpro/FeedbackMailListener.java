/*
 * Opens a mail app addressed to the support address when the feedback dialog's send button is
 * pressed. Any exception from startActivity is swallowed, including the one thrown when no app
 * handles mailto, so nothing is shown in that case.
 */
package com.calderel.applockpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class FeedbackMailListener implements DialogInterface.OnClickListener {
final MainMenuListener menuListener;
	
	FeedbackMailListener( final MainMenuListener a ){
		menuListener = a;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
		try {
			Intent i = new Intent(
					Intent.ACTION_SENDTO,
					Uri.parse("mailto:support@mail.example"));
			menuListener.activity.startActivity(i);
		} catch (Exception e) {
		}
	}
}
