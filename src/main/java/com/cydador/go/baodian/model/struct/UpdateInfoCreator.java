/*
 * Parcelable creator for UpdateInfo that delegates to its Parcel constructor and allocates arrays
 * of the requested size.
 */
package com.cydador.go.baodian.model.struct;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdateInfoCreator implements Parcelable.Creator<UpdateInfo> {

    @Override
    public UpdateInfo createFromParcel(Parcel in) {
        return readUpdateInfo(in);
    }

    @Override
    public UpdateInfo[] newArray(int size) {
        return newUpdateInfoArray(size);
    }

    public UpdateInfo readUpdateInfo(Parcel in) {
        return new UpdateInfo(in);
    }

    /**
     * Elements start out null; the framework fills them.
     */
    public UpdateInfo[] newUpdateInfoArray(int size) {
        return new UpdateInfo[size];
    }
}
