/*
 * Operations S3 forwards to its loaded implementation: open an object, report its length, read a
 * stream, and close the object.
 */
package com.talvarex.magztertruebook.amazon;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public interface S3Interface {

    InputStream getDataForObject(String bucketName, String Key);

    long getContentLength();


    ByteArrayOutputStream read(InputStream inputStream);

    void close();

}
