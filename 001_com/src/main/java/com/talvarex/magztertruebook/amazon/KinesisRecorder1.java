/*
 * Wraps the AWS KinesisRecorder behind KinesisInterface so Kinesis can create it by reflection.
 * The constructor builds Cognito credentials from three values supplied by Values and creates the
 * recorder. Records are buffered in a directory on external storage until submitAllRecords sends
 * them.
 */
package com.talvarex.magztertruebook.amazon;

import android.content.Context;
import android.os.Environment;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder;
import com.amazonaws.regions.Regions;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Values;

import java.io.File;

public class KinesisRecorder1 implements KinesisInterface {

    private KinesisRecorder recorder;
    private Values valuesObj = null;



    public KinesisRecorder1(Context mContext){
        // Initialize the Amazon Cognito credentials provider
        if(valuesObj == null)
            valuesObj = Values.getInstance();



        // Uses the library's six-argument constructor; the three Values keys fill the first three
        // string slots, and the fourth is null. Identities are resolved in EU_WEST_1.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                mContext,
                valuesObj.jGetKey_K_A(),
                valuesObj.jGetKey_K_B(),
                valuesObj.jGetKey_K_C(),
                null,
                Regions.EU_WEST_1
        );


        // Records saved by saveRecord are written under this directory until they are submitted.
        // The result of mkdirs is not checked.
        File kinesisDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/Magzter/Kin");

        if(!kinesisDirectory.exists())
            kinesisDirectory.mkdirs();

        // The recorder targets streams in AP_SOUTHEAST_1, while credentials come from the
        // EU_WEST_1 identity region.
        recorder  = new KinesisRecorder(kinesisDirectory,Regions.AP_SOUTHEAST_1,credentialsProvider);

    }


    @Override
    public void saveRecord(byte[] data, String stream) {
        // Only stores the bytes locally; nothing goes over the network until submitAllRecords.
        recorder.saveRecord(data,stream);
    }

    @Override
    public void submitAllRecords() {
        MLog.i("kinesis@@@","Going to submit@@@");
        // A blocking network call that sends all stored records, which is why Kinesis calls it
        // from a background task.
        recorder.submitAllRecords();
    }
}
