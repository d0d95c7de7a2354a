// Stand-in for an outside SDK that can't be had; it does nothing.
package com.zig;

import android.content.Context;

public class ZikZak {
    public static void init(Context context) {
    }
}
