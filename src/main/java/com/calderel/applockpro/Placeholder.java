/*
 * Declares an empty package-private class with no members.
 */
package com.calderel.applockpro;

class Placeholder {
}
