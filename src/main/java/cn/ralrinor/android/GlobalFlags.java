/*
 * Holds one process-wide boolean switch, enabled, which is set to false when the class loads.
 */
package cn.ralrinor.android;

public class GlobalFlags {
	public static boolean enabled;
	
	static {	
		GlobalFlags.enabled = false;
	}
	
}
