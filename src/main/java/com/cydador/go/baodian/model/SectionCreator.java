/*
 * Parcelable creator for Section. createFromParcel reads the three ints through Section's Parcel
 * constructor, and newArray allocates a Section array, each through a typed helper.
 */
package com.cydador.go.baodian.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SectionCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel source)
    {
        return readSection(source);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newSectionArray(size);
    }

    public Section readSection (Parcel in) {
        return new Section(in);
    }

    public Section[] newSectionArray (int size) {
        return new Section[size];
    }
};
