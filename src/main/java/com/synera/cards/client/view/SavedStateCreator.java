package com.synera.cards.client.view;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        // The current page is read after the SavedState constructor, so the fields must stay in
        // the order they were written.
        CirclePageIndicator.SavedState savedstate2 = new CirclePageIndicator.SavedState(in);
        savedstate2.currentPage = in.readInt();
        return savedstate2;
    }

    @Override
    public final Object[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
