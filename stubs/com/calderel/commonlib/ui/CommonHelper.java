// Stand-in for the common library's helper type, which can't be had; MainActivity only declares a
// field of it.
package com.calderel.commonlib.ui;

public class CommonHelper {
}
