/*
 * Fetches objects from an S3 bucket through a lazily built client that authenticates with Cognito
 * identity-pool credentials, and copies a returned stream into memory. getDataForObject keeps the
 * fetched object, so getContentLength reports the size of the object fetched most recently and
 * needs at least one fetch before it is called.
 */
package com.talvarex.magzter.amazon;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class S3Custom implements S3Interface {

    private Context mContext;
    private AmazonS3Client client;
    private S3Object mS3Object;

    public  S3Custom(Context mContext){
       this.mContext = mContext;
    }

    @Override
    public  long getContentLength(){
      // Requires a prior getDataForObject call, because mS3Object starts as null.
      return mS3Object.getObjectMetadata().getContentLength();
    }

    @Override
    public InputStream getDataForObject(String bucketName, String objectId) {

        mS3Object = getInstance().getObject(bucketName, objectId);
        return mS3Object.getObjectContent();
    }


    @Override
    public  ByteArrayOutputStream read(InputStream inputStream){
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream(8196);
            byte[] buffer = new byte[1024];
            int len;
            // Copies up to 1024 bytes per pass and stops when read reports end of stream.
            while ((len = inputStream.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Any read failure discards the partial data, so callers must check for a null result.
            bos = null;
        }

        return bos;
    }

    public AmazonS3Client getInstance() {

        // The client is built on the first call and the same instance is returned afterwards.
        if(this.client == null) {
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    mContext,
                    "YOUR_AWS_ACCOUNT_ID",    // Account Id
                    "YOUR_IDENTITY_POOL_ID",   // Identity Provider ID
                    "YOUR_UNAUTH_ROLE_ARN",   // Unauth Role ARN
                    null,  // Auth/Access Role ARN
                    Regions.EU_WEST_1);
            Region region = Region.getRegion(Regions.AP_SOUTHEAST_1);
            ClientConfiguration configuration = new ClientConfiguration();
            // A socket timeout of zero makes the SDK wait on reads without a time limit.
            configuration.setSocketTimeout(0);
            this.client = new AmazonS3Client(credentialsProvider, configuration);
            // Object requests go to ap-southeast-1, while the identity pool is resolved in
            // EU_WEST_1.
            this.client.setRegion(region);
            this.client.setEndpoint("s3-ap-southeast-1.amazonaws.com");
            return client;
        } else {
            return client;
        }
    }
}
