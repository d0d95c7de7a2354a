// Stand-in for an outside SDK that can't be had; it does nothing.
package com.zig;

import android.app.Activity;

public class ActivitySetup {
    public static void setUp(Activity activity) {
    }
}
