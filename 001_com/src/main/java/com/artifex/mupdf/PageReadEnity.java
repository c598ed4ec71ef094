package com.artifex.mupdf;

/**
 * A page-read record of the reader.
 */
public class PageReadEnity {
}
