package com.calderel.applockpro;

/**
 * The OK button of the rate dialog does what its 5-star image does.
 */
class RateOkListener extends Rate5StarListener {

	RateOkListener( final MainActivity a ){
		super(a);
	}
}
