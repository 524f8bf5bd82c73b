/*
 * Shared string constants for server kinds and the labels shown for licenses.
 */
package net.mivovel.cabum.framework.ui;

public class CL_Constants {
	
	public static final String OFFLINE_SERVER = "offline";
	public static final String NODELOCK_SERVER = "nodelock";
	/**
	 * Evaluates to " (offline)", a space followed by the server name in parentheses; the nodelock
	 * label below gives " (nodelock)" in the same way.
	 */
	public static String OFFLINE_LICENSE = " (" + OFFLINE_SERVER.toLowerCase() + ")";
	public static String NODELOCK_LICENSE = " (" + NODELOCK_SERVER.toLowerCase() + ")";
	public static String INUSE_LOCALLICENSE = "-";
	public static String WITHOUT_BUNDLE = "ohne Bundle";
	
	public static String CABUMLIC_LINE1 = "#CABUM Lizenz für Beispielfirma AG";
	
}
