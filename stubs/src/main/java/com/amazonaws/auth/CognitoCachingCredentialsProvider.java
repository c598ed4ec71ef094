/*
 * Stand-in (see README) for the AWS Cognito credentials provider, which would ask Cognito over
 * the network for credentials: it hands out fixed stand-in credentials, which the stand-in
 * services accept.
 */
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {

	public CognitoCachingCredentialsProvider(Context context, String accountId,
			String identityPoolId, String unauthRoleArn, String authRoleArn, Regions region) {
	}

	@Override
	public AWSCredentials getCredentials() {
		return new BasicAWSCredentials("standin", "standin");
	}

	@Override
	public void refresh() {
	}
}
