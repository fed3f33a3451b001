/*
 * Holds one committed story's id, status, name, description and two dates. Values are filled and
 * read through setters and getters with no checks or conversion, and any field stays null until it
 * is set.
 */
package com.borland.bms.teamfocus.teamboard;

/**
 * A story committed to a sprint of a project, with the dates of its story task (yyyy-MM-dd
 * text as stored).
 */
public class CommitedStory {

	private String storyId;
	private String status;
	private String name;
	private String description;
	/**
	 * Both dates stay strings and are never parsed here, so a malformed value passes through
	 * unchanged to whatever reads it.
	 */
	private String startDate;
	private String targetDate;

	public String getStoryId() {
		return storyId;
	}

	public void setStoryId(String storyId) {
		this.storyId = storyId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getTargetDate() {
		return targetDate;
	}

	public void setTargetDate(String targetDate) {
		this.targetDate = targetDate;
	}
}
