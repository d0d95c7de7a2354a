/*
 * Closes MainActivity's rate dialog from its no-thanks button and clears the field, so the next
 * showRateDialog starts fresh.
 */
package com.calderel.applockpro;

import android.view.View;

class DismissRateListener implements View.OnClickListener {
	final MainActivity activity;
	
	DismissRateListener( final MainActivity a ){
		activity = a;
	}
	
	@Override
	public void onClick( View widget ){
		activity.rateDialog.dismiss();
		activity.rateDialog = null;
	}
}
