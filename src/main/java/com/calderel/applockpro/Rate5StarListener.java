package com.calderel.applockpro;

import android.view.View;

/**
 * The 5-star image of the rate dialog: opens the store page, then closes the dialog.
 */
class Rate5StarListener extends DismissRateListener {

	Rate5StarListener( final MainActivity a ){
		super(a);
	}

	@Override
	public void onClick( View widget ){
		RateConfirmListener.openStorePage(activity);
		super.onClick(widget);
	}
}
