/*
 * Parcelable value holding an update's download URL, version code, description text and an
 * importance flag.
 */
package com.cydador.go.baodian.model.struct;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateInfo implements Parcelable {
	private String apkUrl;
	private int versionCode;
	private String info;
	private boolean important = false;

	public UpdateInfo() {
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them; reordering either side corrupts
	 * every field after the change.
	 */
	protected UpdateInfo(Parcel in) {
		apkUrl = in.readString();
		versionCode = in.readInt();
		info = in.readString();
		// Any non-zero byte counts as true, matching the 1 or 0 written below.
		important = in.readByte() != 0;
	}

	public String getApkUrl() {
		return this.apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public int getVersionCode() {
		return this.versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getInfo() {
		return this.info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public boolean isImportant() {
		return this.important;
	}

	public void setImportant(boolean important) {
		this.important = important;
	}

	/**
	 * Zero declares that no file descriptors are carried in the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(apkUrl);
		dest.writeInt(versionCode);
		dest.writeString(info);
		dest.writeByte((byte) (important ? 1 : 0));
	}

	/**
	 * The framework looks up this exact static field name to rebuild instances.
	 */
	public static final Parcelable.Creator<UpdateInfo> CREATOR = new UpdateInfoCreator();
}
