/*
 * Stand-in image loader (see README): where an image came from.
 */
package com.nostra13.universalimageloader.core.assist;

public enum LoadedFrom {
	NETWORK, DISC_CACHE, MEMORY_CACHE
}
