/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant for code to reference.
 */
package com.galneren.ebook.true_bookstore.phone;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galneren.ebook.true_bookstore.phone.permission.C2D_MESSAGE";
    }
}
