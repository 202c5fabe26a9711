/*
 * Parcelable creator that rebuilds NameAndRange objects from a Parcel through the type's Parcel
 * constructor and allocates typed arrays for the framework.
 */
package com.cydador.go.baodian.model.struct;

import android.os.Parcel;
import android.os.Parcelable;

final class NameAndRangeCreator implements Parcelable.Creator<NameAndRange> {
    @Override
    public NameAndRange createFromParcel(Parcel in) {
        return readNameAndRange(in);
    }

    @Override
    public NameAndRange[] newArray(int size) {
        return newNameAndRangeArray(size);
    }

    /**
     * Field order is set by the NameAndRange Parcel constructor, which must match how those
     * objects were written.
     */
    public NameAndRange readNameAndRange(Parcel in) {
        return new NameAndRange(in);
    }

    public NameAndRange[] newNameAndRangeArray(int size) {
        return new NameAndRange[size];
    }
}
