/*
 * Process-wide static settings: two folder strings and a scale factor, which stay null or 0.0
 * until some code assigns them.
 */
package ixdator.bodyshapephotoeditor;

public class AppConfig {
	
	public static String exportFolder;
	public static String imageFolder;
	public static double scaleFactor;
}
