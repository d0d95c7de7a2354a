/*
 * Parcelable creator for LockPatternView.SavedState. The generic createFromParcel and newArray
 * forward to typed helpers that call the Parcel constructor or allocate an array of the requested
 * size.
 */
package com.calderel.applockpro;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    public LockPatternView.SavedState createState(Parcel source) {
        return new LockPatternView.SavedState(source);
    }

    public LockPatternView.SavedState[] createArray(int size) {
        return new LockPatternView.SavedState[size];
    }

		@Override
		public Object createFromParcel(Parcel source) {
			return createState(source);
		}

		@Override
		public Object[] newArray(int size) {
			return createArray(size);
		}
}
