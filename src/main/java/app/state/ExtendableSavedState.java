/*
 * Parcelable view state that carries a map of named Bundles alongside the parent state, so
 * separate parts can save their own state under their own key. writeToParcel writes the count,
 * then all keys, then all values in map index order. The private parcel constructor reads them
 * back in that same order and pairs them by index.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {

	/**
	 * The ClassLoaderCreator overload passes its loader through so the parent state is read with
	 * it, while the plain overload passes null.
	 */
	public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {

		@Override
		public ExtendableSavedState createFromParcel(final Parcel source) {
			return new ExtendableSavedState(source, null);
		}

		@Override
		public ExtendableSavedState createFromParcel(final Parcel source, final ClassLoader loader) {
			return new ExtendableSavedState(source, loader);
		}

		@Override
		public ExtendableSavedState[] newArray(final int size) {
			return new ExtendableSavedState[size];
		}
	};

	/**
	 * Saved state bundles by key.
	 */
	public final SimpleArrayMap<String, Bundle> states;

	public ExtendableSavedState(final Parcelable superState) {
		super(superState);
		states = new SimpleArrayMap<String, Bundle>();
	}

	/**
	 * Must read exactly what writeToParcel wrote, count first, because both arrays are sized from
	 * it before they are filled.
	 */
	private ExtendableSavedState(final Parcel in, final ClassLoader loader) {
		super(in, loader);
		final int size = in.readInt();
		final String[] keys = new String[size];
		in.readStringArray(keys);
		final Bundle[] values = new Bundle[size];
		in.readTypedArray(values, Bundle.CREATOR);
		states = new SimpleArrayMap<String, Bundle>(size);
		for (int i = 0; i < size; i++) {
			states.put(keys[i], values[i]);
		}
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		super.writeToParcel(out, flags);
		final int size = states.size();
		out.writeInt(size);
		final String[] keys = new String[size];
		final Bundle[] values = new Bundle[size];
		// keyAt and valueAt use the same index, which keeps each key next to its Bundle.
		for (int i = 0; i < size; i++) {
			keys[i] = states.keyAt(i);
			values[i] = states.valueAt(i);
		}
		out.writeStringArray(keys);
		out.writeTypedArray(values, 0);
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("ExtendableSavedState");
		builder.append('{');
		builder.append(Integer.toHexString(System.identityHashCode(this)));
		builder.append(" states=").append(states);
		builder.append('}');
		return builder.toString();
	}
}
