/*
 * Lets Kinesis store records per stream and later send them all.
 */
package com.talvarex.magztertruebook.amazon;

public interface KinesisInterface {

    void saveRecord(byte[] byteArray, String streamName);
    void submitAllRecords();

}
