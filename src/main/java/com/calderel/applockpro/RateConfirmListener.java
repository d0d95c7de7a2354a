package com.calderel.applockpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the store app and turns the rate prompt off. A missing store app is
 * ignored.
 */
class RateConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	RateConfirmListener( final MainActivity a ){
		activity = a;
	}

	static void openStorePage(MainActivity activity) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName()));
			activity.startActivity(i);
		} catch (Exception e) {
		}
		AppPreferences.setPromptRate(activity, false);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		openStorePage(activity);
	}
}
