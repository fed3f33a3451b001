/*
 * Holds a project id and name with two float coordinates for a scatter chart; the setters store
 * values as given, and the coordinates stay 0.0 until set.
 */
package com.borland.bms.teamfocus.teamboard;

/**
 * One project plotted on a scatter chart of two metrics.
 */
public class ScatterData {

	/**
	 * Float, so a metric like 2.5 keeps its fraction instead of being truncated.
	 */
	private float xValue;
	private float yValue;
	private String projectId;
	private String projectName;

	public float getXValue() {
		return xValue;
	}

	public void setXValue(float xValue) {
		this.xValue = xValue;
	}

	public float getYValue() {
		return yValue;
	}

	public void setYValue(float yValue) {
		this.yValue = yValue;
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
