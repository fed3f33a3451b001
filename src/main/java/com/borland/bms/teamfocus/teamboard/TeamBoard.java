/*
 * Read-only view identifying a board by its project, release and sprint ids.
 */
package com.borland.bms.teamfocus.teamboard;

public interface TeamBoard {

	public String getProjectId();
	
	public String getReleaseId();
	
	public String getSprintId();
}
