/*
 * Holds the two obstacle status ids and looks up a status's display term in the "gobstacledialog"
 * resource bundle under "obstacle.status." followed by the id.
 */
package com.borland.bms.teamfocus.obstacle;

import com.melvario.util.CommonFunctions;

public class ObstacleStatusType {
	
	public static final String ACTIVE = "000000000001";
	public static final String RESOLVED = "000000000002";

	public static String getTypeName(String typeId) {
		return CommonFunctions.displayTermFromResourceBundle("gobstacledialog", "obstacle.status." + typeId);
	}

}
