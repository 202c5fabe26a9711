/*
 * Immutable value holding a file name and a 1-based record range, made Parcelable so it can travel
 * in a Bundle or Intent; CREATOR rebuilds it on the receiving side. For example, start 3 with
 * count 2 means the third and fourth records.
 */
package com.cydador.go.baodian.model.struct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个 SGF 文件名和其中的题目范围：从第 start 个记录起共 count 个（从 1 开始计数）。
 */
public class NameAndRange implements Parcelable {
    public final String name;
    public final int start;
    public final int count;

    public NameAndRange(String name, int start, int count) {
        this.name = name;
        this.start = start;
        this.count = count;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    NameAndRange(Parcel in) {
        name = in.readString();
        start = in.readInt();
        count = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(start);
        dest.writeInt(count);
    }

    public static final Parcelable.Creator<NameAndRange> CREATOR = new NameAndRangeCreator();
}
