// Stand-in for the common library's shell helpers, which can't be had: copies an asset to a file
// and runs a command. Failures are logged, not thrown.
package com.calderel.commonlib.util;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ShellUtils {
    private static final String TAG = "ShellUtils";

    public static void copyAsset(Context context, String name, String path) {
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.w(TAG, "copy of " + name + " failed", e);
        }
    }

    public static void exec(String command) {
        try {
            Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            Log.w(TAG, "exec of " + command + " failed", e);
        }
    }
}
