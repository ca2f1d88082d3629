/*
 * Gives every subclass one shared static JavaLogger, created when the class loads.
 */
package com.evrivel.ue4;

class LoggingBase {
	protected static JavaLogger logger;

	static {
		logger = new JavaLogger();
	}
}
