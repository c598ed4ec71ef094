package com.talvarex.magztertruebook.amazon;

/**
 * The live-feed side of the DynamoDB facade.
 */
public interface DynamoInterfaceLive {
}
