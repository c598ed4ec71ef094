/*
 * Fronts an S3 object reader that is loaded by class name, so callers use S3 without linking to
 * the AWS SDK class directly. Each method forwards to mS3Interface. Calls must begin with
 * getDataForObject, because getContentLength and close act on the object that call fetched.
 */
package com.talvarex.magztertruebook.amazon;

import android.content.Context;

import com.talvarex.magztertruebook.utils.MException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class S3 {

    /**
     * Null if loading or constructing S3Custom failed, in which case every method below throws
     * NullPointerException.
     */
    public S3Interface mS3Interface;

    public S3(Context context){

        ClassLoader classLoader = context.getClassLoader();
        try
        {
            Class<?> s3classLass = classLoader.loadClass("com.talvarex.magztertruebook.amazon.S3Custom");
            Class[] clarray = new Class[1];
            clarray[0] = Context.class;

            try
            {
                mS3Interface = (S3Interface) s3classLass.getDeclaredConstructor(clarray).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }


        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            MException.logException(e);
        }

    }

    /**
     * Opens the object and remembers it inside the implementation for the later getContentLength
     * and close calls.
     */
    public InputStream getDataForObject(String bucketName, String Key ){
        return mS3Interface.getDataForObject(bucketName,Key);
    }

    public long getContentLength(){
        return mS3Interface.getContentLength();
    }

    /**
     * Reads the whole stream into memory; returns null if reading fails.
     */
    protected ByteArrayOutputStream read(InputStream inputStream){
        return mS3Interface.read(inputStream);
    }

    public void close(){
        mS3Interface.close();
    }


}
