package com.calderel.applockpro;

import android.content.Context;
import android.os.FileObserver;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the unlock pattern in gesture.key in the app's files folder, one digit (row * 3 + column)
 * per dot.
 */
public class PatternStorage {
	static File gestureKeyFile;
	static final AtomicBoolean patternExists = new AtomicBoolean(false);

	// Held here so that the observer keeps watching as long as the app lives.
	private final FileObserver observer;

	public PatternStorage(Context context) {
		File dir = context.getFilesDir();
		gestureKeyFile = new File(dir, "gesture.key");
		patternExists.set(gestureKeyFile.length() > 0L);
		observer = new GestureKeyFileObserver(dir.getAbsolutePath(), FileObserver.CLOSE_WRITE
				| FileObserver.DELETE | FileObserver.MOVED_TO | FileObserver.CREATE);
		observer.startWatching();
	}

	public static String patternToString(List pattern) {
		StringBuilder sb = new StringBuilder();
		for (Object o : pattern) {
			Cell cell = (Cell) o;
			sb.append(cell.row * 3 + cell.column);
		}
		return sb.toString();
	}

	public static List stringToPattern(String string) {
		List pattern = new ArrayList();
		for (int i = 0; i < string.length(); i++) {
			int index = string.charAt(i) - '0';
			pattern.add(CellFactory.of(index / 3, index % 3));
		}
		return pattern;
	}

	public void savePattern(List pattern) {
		try (FileOutputStream out = new FileOutputStream(gestureKeyFile)) {
			out.write(patternToString(pattern).getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e("LockPatternUtils", "Unable to save lock pattern to " + gestureKeyFile, e);
		}
	}

	/**
	 * Whether the drawn pattern equals the saved one; false while none is saved.
	 */
	public boolean checkPattern(List pattern) {
		try (FileInputStream in = new FileInputStream(gestureKeyFile)) {
			byte[] stored = new byte[(int) gestureKeyFile.length()];
			int read = in.read(stored);
			return read > 0 && new String(stored, 0, read, "UTF-8").equals(patternToString(pattern));
		} catch (IOException e) {
			return false;
		}
	}
}
