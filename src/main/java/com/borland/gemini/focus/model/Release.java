/*
 * Models a release as a kind of Project, adding capacity figures, a unit, parent and filter ids
 * and its own description. Name, type and process id live in inherited fields that the overrides
 * read and write directly, and the target date is kept in the inherited PlannedCompletionDate.
 * Equality uses the id when it is non-null and non-empty, otherwise the name.
 */
package com.borland.gemini.focus.model;

public class Release extends Project {

	static final long serialVersionUID = 1L;
	
	protected String releaseId;
	protected String projectReleaseId;
	/**
	 * Capacities are nullable Integers, so an unset figure stays null rather than zero.
	 */
	protected Integer targetCapacity;
	protected Integer actualCapacity;
	protected Integer remainingCapacity;
	protected String capacityUnit;
	/**
	 * Starts empty rather than null.
	 */
	protected String description = "";
	protected String parentId;
	protected String defaultFilterId;

	/**
	 * Both constructors preset the same fixed process id and type strings after super(),
	 * overwriting any value the Project constructor set.
	 */
	public Release() {
		super();
		this.ProcessId = "ALMProcess|000000000001|000000000001";
		this.Type = "900000000003";
	}
	
	public Release(String name) {
		super();
		this.ProcessId = "ALMProcess|000000000001|000000000001";
		this.Type = "900000000003";
		this.Name = name;
	}

	@Override
	public String getName() {
		return this.Name;
	}

	@Override
	public void setName(String name) {
		this.Name = name;
	}

	@Override
	public String getType() {
		return this.Type;
	}

	@Override
	public void setType(String type) {
		Type = type;
	}

	@Override
	public String getProcessId() {
		return this.ProcessId;
	}

	@Override
	public void setProcessId(String processId) {
		ProcessId = processId;
	}
		
	public boolean equals(Object obj)
	{
		if ( null == obj ) return false;
		if (!(obj instanceof Release)) return false;
		if ( this == obj ) return true;
		
		Release rel = (Release)obj;
		String id = getId();
		// An empty id counts as missing, so two releases without ids both named "R1" compare
		// equal; the name must then be non-null.
		if ( id != null && !"".equals(id) )
			return id.equals(rel.getId());
		else
	        return getName().equals(rel.getName());
	}
	
	public String toString() {
		return "Release (id="+getId()+"name="+Name+"targetCapacity="+targetCapacity+"actualCapacity="+actualCapacity+
			   "remainingCapacity="+remainingCapacity+"capacityUnit="+capacityUnit+"targetDate="+PlannedCompletionDate+")";
	}

	public Integer getTargetCapacity() {
		return targetCapacity;
	}

	public void setTargetCapacity(Integer targetCapacity) {
		this.targetCapacity = targetCapacity;
	}

	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}

	public String getProjectReleaseId() {
		return projectReleaseId;
	}

	public void setProjectReleaseId(String projectReleaseId) {
		this.projectReleaseId = projectReleaseId;
	}

	public Integer getActualCapacity() {
		return actualCapacity;
	}

	public void setActualCapacity(Integer actualCapacity) {
		this.actualCapacity = actualCapacity;
	}

	public Integer getRemainingCapacity() {
		return remainingCapacity;
	}

	public void setRemainingCapacity(Integer remainingCapacity) {
		this.remainingCapacity = remainingCapacity;
	}

	public String getCapacityUnit() {
		return capacityUnit;
	}

	public void setCapacityUnit(String capacityUnit) {
		this.capacityUnit = capacityUnit;
	}

	/**
	 * Target date is another name for the inherited PlannedCompletionDate, which toString also
	 * prints as targetDate.
	 */
	public String getTargetDate() {
		return PlannedCompletionDate;
	}

	public void setTargetDate(String targetDate) {
		this.PlannedCompletionDate = targetDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getDefaultFilterId() {
		return defaultFilterId;
	}

	public void setDefaultFilterId(String defaultFilterId) {
		this.defaultFilterId = defaultFilterId;
	}

}
