/*
 * Turns touches on a 3x3 grid into an ordered list of shared Cell objects and draws that list.
 * onTouchEvent passes every touch point, batched history included, to addHit, which maps the point
 * to a dot through cellAt, appends dots not yet chosen and reports each step to the listener;
 * lifting the finger hands a copy of the list to onPatternDetected. onDraw reads the same list and
 * displayMode, and instance state stores the list as PatternStorage's digit string.
 * setOnPatternListener must be called before any touch or clearPattern, because listener calls are
 * made without a null check.
 */
package com.calderel.applockpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. Pressing a dot starts a pattern, each dot the finger passes is added once,
 * and lifting the finger hands the pattern to the listener.
 */
public class LockPatternView extends View {
	/**
	 * Holds Cell instances from CellFactory, so contains() finds a dot by identity, because Cell
	 * does not override equals.
	 */
	final List pattern = new ArrayList();
	private OnPatternListener listener;
	DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean tactileFeedbackEnabled = true;
	/**
	 * True from the first accepted dot until the finger lifts or the pattern is cleared. It makes
	 * onPatternStart fire once per drawing and turns on the trailing line in onDraw.
	 */
	private boolean patternInProgress = false;
	/**
	 * Last touch point, the loose end of the line from the last chosen dot to the finger.
	 */
	private float touchX, touchY;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedbackEnabled = enabled;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	/**
	 * Copies the cells into the view's own list, so later changes to the caller's list do not
	 * reach the view; setDisplayMode then redraws.
	 */
	public void setPattern(DisplayMode mode, List cells) {
		pattern.clear();
		pattern.addAll(cells);
		setDisplayMode(mode);
	}

	/**
	 * Notifies the listener even when the pattern was already empty.
	 */
	public void clearPattern() {
		pattern.clear();
		patternInProgress = false;
		setDisplayMode(DisplayMode.Correct);
		listener.onPatternCleared();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	/**
	 * Width of one column. For example, a width of 300 with no padding gives 100 per cell.
	 */
	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	/**
	 * Centre of a column. With 100-pixel cells and no padding, column 1 has its centre at 150.
	 */
	private float centerX(int column) {
		return getPaddingLeft() + cellWidth() * (column + 0.5f);
	}

	private float centerY(int row) {
		return getPaddingTop() + cellHeight() * (row + 0.5f);
	}

	/**
	 * The dot under the point, or null between dots and outside the grid.
	 */
	private Cell cellAt(float x, float y) {
		// floor instead of a plain cast, so points left of or above the grid give -1 and are
		// rejected. For x = -10, (int) -0.1 would give 0 and wrongly hit column 0.
		int column = (int) Math.floor((x - getPaddingLeft()) / cellWidth());
		int row = (int) Math.floor((y - getPaddingTop()) / cellHeight());
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		// Only a disc of 35% of the smaller cell side counts as the dot, 35 px for 100-px cells. A
		// finger crossing a cell's corner therefore picks nothing.
		float hitRadius = Math.min(cellWidth(), cellHeight()) * 0.35f;
		if (Math.hypot(x - centerX(column), y - centerY(row)) > hitRadius) {
			return null;
		}
		return CellFactory.of(row, column);
	}

	private void addHit(float x, float y) {
		Cell cell = cellAt(x, y);
		// A dot already in the pattern is skipped, so each dot appears at most once.
		if (cell == null || pattern.contains(cell)) {
			return;
		}
		// The start is reported at the first accepted dot, not at ACTION_DOWN, so a press between
		// dots starts nothing.
		if (!patternInProgress) {
			patternInProgress = true;
			listener.onPatternStart();
		}
		pattern.add(cell);
		if (tactileFeedbackEnabled) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		// The listener gets the live list, not a copy.
		listener.onPatternCellAdded(pattern);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the gesture unconsumed, so the view gets none of its later
		// events.
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The view resets its state itself instead of calling clearPattern, so a new
				// drawing does not fire onPatternCleared. The redraw happens after the switch.
				pattern.clear();
				patternInProgress = false;
				displayMode = DisplayMode.Correct;
				addHit(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves batched since the last event carry their own points. Without them a fast
				// swipe could jump over a dot.
				for (int i = 0; i < event.getHistorySize(); i++) {
					addHit(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				addHit(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the finger when no dot was hit reports nothing.
				if (patternInProgress) {
					patternInProgress = false;
					// A copy, so the listener keeps the finished pattern after the next
					// ACTION_DOWN empties the list.
					listener.onPatternDetected(new ArrayList(pattern));
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				clearPattern();
				break;
		}
		// Recorded after every event for the trailing line in onDraw.
		touchX = event.getX();
		touchY = event.getY();
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dots use 10% of the smaller cell side, 10 px for 100-px cells, and chosen dots 15 px.
		// Lines are as wide as the dot radius.
		float dotRadius = Math.min(cellWidth(), cellHeight()) * 0.1f;
		// Correct and Animate both draw green; only Wrong draws red.
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.GREEN;

		paint.setColor(color);
		paint.setStrokeWidth(dotRadius);
		for (int i = 1; i < pattern.size(); i++) {
			Cell from = (Cell) pattern.get(i - 1);
			Cell to = (Cell) pattern.get(i);
			canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
		}
		if (patternInProgress) {
			Cell last = (Cell) pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
		}

		// Dots are drawn after the lines so that they sit on top of them.
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				boolean chosen = pattern.contains(CellFactory.of(row, column));
				paint.setColor(chosen ? color : Color.LTGRAY);
				canvas.drawCircle(centerX(column), centerY(row), chosen ? dotRadius * 1.5f : dotRadius, paint);
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// The pattern is saved as digits, so dots 0-1-2-5 become "0125", and the mode as its
		// ordinal.
		return new SavedState(super.onSaveInstanceState(), PatternStorage.patternToString(pattern),
				displayMode.ordinal());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// Restores through setPattern, which redraws. patternInProgress is not saved, so a drawing
		// cut off mid-gesture comes back as a finished drawing.
		setPattern(DisplayMode.values()[saved.displayMode], PatternStorage.stringToPattern(saved.pattern));
	}

	/**
	 * The pattern and its display mode, kept across a configuration change.
	 */
	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		final String pattern;
		final int displayMode;

		SavedState(Parcelable superState, String pattern, int displayMode) {
			super(superState);
			this.pattern = pattern;
			this.displayMode = displayMode;
		}

		/**
		 * Reads the fields in the order writeToParcel writes them: super state, then the string,
		 * then the int.
		 */
		SavedState(Parcel in) {
			super(in);
			pattern = in.readString();
			displayMode = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(pattern);
			dest.writeInt(displayMode);
		}
	}
}
