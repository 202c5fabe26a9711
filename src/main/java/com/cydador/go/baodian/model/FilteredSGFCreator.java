/*
 * Parcelable creator for FilteredSGF. It rebuilds an instance through FilteredSGF's Parcel
 * constructor and allocates arrays of it, with the untyped interface methods delegating to the
 * typed helpers.
 */
package com.cydador.go.baodian.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FilteredSGFCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readFilteredSGF(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newFilteredSGFArray(size);
    }

    public FilteredSGF readFilteredSGF (Parcel in) {
        return new FilteredSGF(in);
    }

    public FilteredSGF[] newFilteredSGFArray (int size) {
        return new FilteredSGF[size];
    }
};
