// Stand-in for the renamed log4j Logger the app was built against: it hands on to the real
// org.apache.log4j.Logger of the same name, looked up when first used, so getting one never throws.
package org.a.a;

import org.apache.log4j.Logger;

public final class k {

	private final String name;

	private k(String name) {
		this.name = name;
	}

	/** The logger named after the class. */
	public static k a(Class<?> cls) {
		return new k(cls.getName());
	}

	/** The logger of that name. */
	public static k a(String name) {
		return new k(name);
	}

	/** Sets the level. */
	public void a(i level) {
		Logger.getLogger(name).setLevel(level.level());
	}

	/** Logs at INFO. */
	public void b(Object message) {
		Logger.getLogger(name).info(message);
	}

	/** Logs at ERROR. */
	public void a(Object message) {
		Logger.getLogger(name).error(message);
	}
}
