/*
 * A Parcelable creator that rebuilds CirclePageIndicator.SavedState from a parcel and then reads
 * one more int as currentPage, so the writing side must append that int after the state's own
 * data.
 */
package com.synera.cards.client.view;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        CirclePageIndicator.SavedState state = new CirclePageIndicator.SavedState(in);
        state.currentPage = in.readInt();
        return state;
    }

    @Override
    public final Object[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
