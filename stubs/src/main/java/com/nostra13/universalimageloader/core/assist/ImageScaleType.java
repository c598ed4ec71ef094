/*
 * Stand-in image loader (see README): scale types.
 */
package com.nostra13.universalimageloader.core.assist;

public enum ImageScaleType {
	EXACTLY
}
