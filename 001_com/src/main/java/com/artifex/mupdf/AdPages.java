package com.artifex.mupdf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An advertisement page of an issue: the page number it stands at, its title, type and path.
 * Handed to the reader in the intent as a Parcelable list.
 */
public class AdPages implements Parcelable {

	private String pageNumber = "";
	private String adTitle = "";
	private String adType = "";
	private String adpath = "";

	public AdPages() {
	}

	protected AdPages(Parcel in) {
		pageNumber = in.readString();
		adTitle = in.readString();
		adType = in.readString();
		adpath = in.readString();
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public String getAdType() {
		return adType;
	}

	public String getAdpath() {
		return adpath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pageNumber);
		dest.writeString(adTitle);
		dest.writeString(adType);
		dest.writeString(adpath);
	}

	public static final Creator<AdPages> CREATOR = new Creator<AdPages>() {
		@Override
		public AdPages createFromParcel(Parcel in) {
			return new AdPages(in);
		}

		@Override
		public AdPages[] newArray(int size) {
			return new AdPages[size];
		}
	};
}
