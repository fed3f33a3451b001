package com.borland.bms.teamfocus.teamboard;

/**
 * One project plotted on a bubble chart: two metrics for the position, a third for the size, and
 * the group the bubble is colored by.
 */
public class BubbleData {

	/**
	 * Positions and size are whole numbers, unlike the float coordinates of ScatterData.
	 * Fractional metrics must be rounded before they are set.
	 */
	private int xValue;
	private int yValue;
	private int size;
	private String groupName;
	/**
	 * Bubbles with the same groupId form one group; groupName is the label shown for it.
	 */
	private String groupId;
	private String projectId;
	private String projectName;

	public int getXValue() {
		return xValue;
	}

	public void setXValue(int xValue) {
		this.xValue = xValue;
	}

	public int getYValue() {
		return yValue;
	}

	public void setYValue(int yValue) {
		this.yValue = yValue;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
}
