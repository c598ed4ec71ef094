package standin;

import com.talvarex.magztertruebook.utils.ServiceHost;

/** Starts the stand-in services once for all tests and points the app's setting at them. */
public class TestServices {

	private static StandInServices services;

	public static synchronized StandInServices start() throws Exception {
		if (services == null) {
			services = StandInServices.start(0);
			System.setProperty(ServiceHost.PROPERTY, services.url());
		}
		return services;
	}
}
