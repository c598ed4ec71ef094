/*
 * Stand-in (see README) for Facebook link content.
 */
package com.facebook.share.model;

public class ShareLinkContent {
}
