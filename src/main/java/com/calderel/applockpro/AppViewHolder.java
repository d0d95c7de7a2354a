/*
 * Caches the lock image, icon and name views of one app row so the adapter can rebind them without
 * lookups.
 */
package com.calderel.applockpro;

import android.widget.ImageView;
import android.widget.TextView;

public class AppViewHolder {

	public ImageView lockIndicator, icon;
	public TextView name;
}
