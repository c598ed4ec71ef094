package com.artifex.mupdf;

/**
 * Shows the web page of a MagFly link tapped in the reader (the "url" extra).
 */
public class MagflyWebPageActivity extends WebPageActivity {
}
