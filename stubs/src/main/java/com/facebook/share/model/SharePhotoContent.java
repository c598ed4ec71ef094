/*
 * Stand-in (see README) for photo content to share on Facebook.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the builder's photo list itself, where the SDK's builder copies photos.
 */
public class SharePhotoContent {

	private final List<SharePhoto> photos;
	private final String ref;

	private SharePhotoContent(List<SharePhoto> photos, String ref) {
		this.photos = photos;
		this.ref = ref;
	}

	public List<SharePhoto> getPhotos() {
		return photos;
	}

	public String getRef() {
		return ref;
	}

	public static class Builder {
		private List<SharePhoto> photos = new ArrayList<SharePhoto>();
		private String ref;

		public Builder setPhotos(List<SharePhoto> photos) {
			this.photos = photos;
			return this;
		}

		public Builder setRef(String ref) {
			this.ref = ref;
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(photos, ref);
		}
	}
}
