/*
 * Holds one app's icon, label, package name, timestamp and lock flag, and orders apps so the
 * larger timestamp comes first.
 */
package com.calderel.applockpro;

import android.graphics.drawable.Drawable;

public class AppInfo implements Comparable{
	
	public Drawable appIcon;
	public String label;
	public String packageName;
	public long timestamp = 1l;
	public boolean locked = false;
	
	/**
	 * Example: timestamps 5 and 3 give -1, so a sort puts the entry with 5 ahead.
	 */
	public int compareTimestamp(AppInfo another) {
		if(timestamp>another.timestamp) {
			return -1;
		}else if(timestamp<another.timestamp) {
			return 1;
		}
		
		return 0;
	}

	@Override
	public int compareTo(Object another) {
		return compareTimestamp((AppInfo)another);
	}
}
