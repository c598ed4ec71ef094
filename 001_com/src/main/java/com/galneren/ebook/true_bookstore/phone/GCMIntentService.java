/*
 * Declares an empty public class with no fields or methods.
 */
package com.galneren.ebook.true_bookstore.phone;

public class GCMIntentService {
}
