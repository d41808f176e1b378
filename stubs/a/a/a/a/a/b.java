// Stand-in for the renamed android-logging-log4j LogConfigurator the app was built against: it hands
// on to the real de.mindpipe.android.logging.log4j.LogConfigurator (a log file plus logcat).
package a.a.a.a.a;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.a.a.i;

public final class b {

	private final LogConfigurator configurator = new LogConfigurator();

	/** Sets the log file. */
	public void a(String fileName) {
		configurator.setFileName(fileName);
	}

	/** Sets the root level. */
	public void a(i level) {
		configurator.setRootLevel(level.level());
	}

	/** Applies the settings to log4j. */
	public void a() {
		configurator.configure();
	}
}
