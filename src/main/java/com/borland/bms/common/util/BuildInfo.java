/*
 * Reads build metadata from the BuildInfo.properties classpath resource, which the static block
 * loads once into a shared Properties that every static getter reads.
 */
package com.borland.bms.common.util;

import java.io.IOException;
import java.util.Properties;

/** 
 * Gets build info for current build being executed
 */

public class BuildInfo {

    private static BuildInfo instance = new BuildInfo();
	
	private static Properties p = new Properties();	

	static {
		try {
			p.load(BuildInfo.class.getResourceAsStream("/BuildInfo.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static BuildInfo getInstance() {
		return instance;
	}
	
	private BuildInfo() {

	}

	public static String getVersion() {
		return p.getProperty("buildVersion");
	}
	
	public static int getMajorVersion() {
		// Takes the second space-separated token and parses the digits before its first dot, so
		// "Release 3.2" gives 3. A missing token, no dot or a non-numeric prefix gives 0.
		String[] v = getVersion().split(" ");
		if( v != null && v.length >= 2) {
			int ind = v[1].indexOf('.');
			if (ind < 0) {
				return 0;
			} 
			try {
				int majorVer = Integer.parseInt(v[1].substring(0, ind));
				return majorVer;
			} catch (Exception e) {
				return 0;
			}
		} else {
			return 0;
		}
	}
	public static String getNumber() {
		return p.getProperty("buildNumber");
	}
}
