/*
 * Exercises the app's DynamoDB, S3 and S3Custom wrappers through the AWS SDK against the services
 * TestServices starts before each test. The reads check that a time filter keeps only newer
 * magazines. Each write is read back through the matching getter. An S3 object's bytes are
 * compared with the length that the S3 wrapper reports.
 */
package com.talvarex.magztertruebook.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvarex.magztertruebook.model.GetLiveNotification;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.PurchasedMagazine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.TestServices;

/** The app's AWS classes through the real AWS SDK against the stand-in services. */
@RunWith(RobolectricTestRunner.class)
public class AwsStandInTest {

	@Before
	public void setUp() throws Exception {
		TestServices.start();
	}

	@Test
	public void magazinesSinceATimeAreOnlyTheNewerOnes() {
		DynamoDB dynamo = new DynamoDB(RuntimeEnvironment.getApplication());
		List<String> mids = new ArrayList<String>();
		// With this time value only mids 2 and 3 come back, and the later value below leaves Motor
		// World at the head of the list.
		for (Magazines m : dynamo.getMagazines("1765050000"))
			mids.add(m.getMid());
		assertEquals(2, mids.size());
		assertTrue(mids.contains("2") && mids.contains("3"));
		assertEquals("Motor World", dynamo.getMagazines("1765150000").get(0).getMn());
	}

	@Test
	public void myInterestAndPushTokenAreStored() {
		DynamoDB dynamo = new DynamoDB(RuntimeEnvironment.getApplication());
		// The string "10,11" is stored in one call but read back as two rows, one for each
		// category id.
		dynamo.insertMyinterest("77", "10,11", "1765300000");
		List<String> cids = new ArrayList<String>();
		for (PurchasedMagazine p : dynamo.getMyinterest("77"))
			cids.add(p.getCids());
		assertEquals(2, cids.size());
		assertTrue(cids.contains("10") && cids.contains("11"));

		dynamo.insertToken("token-9", "device-9", "TH", "en", "ICT", "1765300000", "+7", "1", "", "0",
				"0", "77");
		// The push row is looked up by device id alone: exactly one row comes back for device-9,
		// with sel equal to 1.
		List<GetLiveNotification> push = dynamo.getMag_And_Art__Push("device-9");
		assertEquals(1, push.size());
		assertEquals("1", push.get(0).getSel());
	}

	@Test
	public void s3ObjectIsReadWithItsLength() {
		S3 s3 = new S3(RuntimeEnvironment.getApplication());
		ByteArrayOutputStream page = new S3Custom(RuntimeEnvironment.getApplication())
				.read(s3.getDataForObject("standin-pages", "300/2.pdf"));
		assertTrue(page.toString().startsWith("%PDF"));
		// The bytes S3Custom read must equal the content length recorded by getDataForObject,
		// which shows the whole object was read.
		assertEquals(page.size(), s3.getContentLength());
	}
}
