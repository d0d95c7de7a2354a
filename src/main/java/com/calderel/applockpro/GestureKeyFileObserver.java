/*
 * Watches a path and, when the gesture.key file there changes, resets PatternStorage.patternExists
 * to whether that file is non-empty.
 */
package com.calderel.applockpro;

import android.os.FileObserver;
import android.util.Log;

class GestureKeyFileObserver extends FileObserver {
  public GestureKeyFileObserver(String path, int mask) {
     super(path, mask);
  }

  public void onEvent(int event, String path) {
     DebugLog.logTagged("LockPatternUtils", "file path" + path);
     // FileObserver reports paths relative to the watched path, so the bare file name is compared.
     if("gesture.key".equals(path)) {
        Log.d("LockPatternUtils", "lock pattern file changed");
        PatternStorage.patternExists.set(PatternStorage.gestureKeyFile.length() > 0L);
     }

  }
}
