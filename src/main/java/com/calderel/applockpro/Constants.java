/*
 * Empty final class with no members, so it cannot be subclassed.
 */
package com.calderel.applockpro;

public final class Constants {
}
