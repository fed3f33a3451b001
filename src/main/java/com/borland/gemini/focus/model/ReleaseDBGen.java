/*
 * Carries release storage fields, of which only releaseId has accessors; the int capacities
 * default to zero.
 */
package com.borland.gemini.focus.model;

public class ReleaseDBGen {
	private String releaseId;

	private int targetCapacity;
	
	private int actualCapacity;
	
	private int remainingCapacity;
	
	private String capacityUnit;

	private String parentId;

	private String defaultFilterId;

	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}

}
