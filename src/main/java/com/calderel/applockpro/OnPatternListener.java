package com.calderel.applockpro;

import java.util.List;

/**
 * What LockPatternView tells its listener as a pattern is drawn: started, cleared, a dot added,
 * and the finished pattern.
 */
public interface OnPatternListener {

	public void onPatternStart();

	public void onPatternDetected(List pattern);
	public void onPatternCellAdded(List pattern);
	public void onPatternCleared();
}
