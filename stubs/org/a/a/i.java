// Stand-in for the renamed log4j Level the app was built against: the two levels it uses,
// each handing on to the real org.apache.log4j.Level.
package org.a.a;

import org.apache.log4j.Level;

public final class i {

	/** DEBUG, the root level. */
	public static final i h = new i(Level.DEBUG);
	/** ERROR. */
	public static final i c = new i(Level.ERROR);

	private final Level level;

	private i(Level level) {
		this.level = level;
	}

	public Level level() {
		return level;
	}
}
