package com.borland.gemini.focus.model;

import com.melvario.util.CommonFunctions;

/**
 * Class for providing static information about Obstacle Status Types.
 */


public class ObstacleStatusType {

	public static final String ACTIVE = "000000000001";
	public static final String RESOLVED = "000000000002";

	/**
	 * Looks up the display text under the key obstacle.status plus the type id, so any id without
	 * an entry there has no name.
	 */
	public static String getTypeName(String typeId) {
		return CommonFunctions.displayTermFromResourceBundle("gobstacledialog", "obstacle.status."+typeId);
	}
	
}
