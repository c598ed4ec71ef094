/*
 * Reads objects from Amazon S3 using Cognito credentials. The S3 client is built lazily on first
 * use and then reused. getDataForObject fetches an object and keeps it in mS3Object;
 * getContentLength and close then act on that most recent object. read drains any stream into an
 * in-memory buffer.
 */
package com.talvarex.magztertruebook.amazon;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.ServiceHost;
import com.talvarex.magztertruebook.utils.Values;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class S3Custom implements S3Interface {

    /**
     * Overwritten on each getDataForObject call; getContentLength and close use only the latest
     * object.
     */
    private S3Object mS3Object;

    private AmazonS3Client client;

    private Values valuesObj=null;

    private Context mContext;
    public S3Custom(Context context){
        mContext=context;
        valuesObj = Values.getInstance();


    }



    /**
     * Creates the client once; later calls return the same instance.
     */
    public AmazonS3Client getInstance() {
        if (client == null) {
            if (valuesObj == null)
                valuesObj = Values.getInstance();

            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    mContext,
                    valuesObj.jGetKey_K_A(),
                    valuesObj.jGetKey_K_B(),
                    valuesObj.jGetKey_K_C(),
                    null,
                    Regions.EU_WEST_1
            );


            // The variable named usEast1 holds the AP_SOUTHEAST_1 region.
            Region usEast1 = Region.getRegion(Regions.AP_SOUTHEAST_1);


            ClientConfiguration clientConfig = new ClientConfiguration();
            // A socket timeout of 0 means the client waits indefinitely for data.
            clientConfig.setSocketTimeout(0);
            client = new AmazonS3Client(credentialsProvider,clientConfig);
            client.setRegion(usEast1);
            String endPoint="s3-ap-southeast-1.amazonaws.com";
            // Overrides the regional endpoint with whatever ServiceHost.url returns for this host
            // name.
            client.setEndpoint(ServiceHost.url(endPoint));
        }
        return client;
    }

    @Override
    public InputStream getDataForObject(String bucketName, String Key) {
        // Performs the network request; the returned content stream must be read and then released
        // through close.
        mS3Object=getInstance().getObject(bucketName, Key);

        return mS3Object.getObjectContent();
    }

    @Override
    public long getContentLength() {
        // Before getDataForObject has run, mS3Object is null and this call throws.
        return mS3Object.getObjectMetadata().getContentLength();
    }

    @Override
    public ByteArrayOutputStream read(InputStream inputStream) {
        try {

            // Starts with an 8196-byte buffer that grows as needed. For example, a 2500-byte
            // stream is copied as reads of 1024, 1024 and 452 bytes, and the loop stops when read
            // returns -1.
            ByteArrayOutputStream bo = new ByteArrayOutputStream(8196);
            byte[] b = new byte[1024];

            int readBytes = -1;
            while ((readBytes = inputStream.read(b)) > 0) {
                bo.write(b, 0, readBytes);
            }

            // The input stream is left open; the caller or close releases it.
            return bo;

        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
            return null;
        }
    }

    @Override
    public void close() {
        try {
            // Closes the most recently fetched object; an IOException is logged, not rethrown.
            mS3Object.close();
        } catch (IOException e) {
            e.printStackTrace();
            MException.logException(e);
        }
    }

}
