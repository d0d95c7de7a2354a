package com.calderel.applockpro;

/**
 * How LockPatternView draws its pattern: as entered, as a demonstration, or as a wrong attempt.
 */
public enum DisplayMode {
	Correct, Animate, Wrong
}
