/*
 * Holds one saved filter as a bean of twenty-one nullable String fields, each read back as "" when
 * unset. The fields are owner and filter ids, a name, a scope, an ignore flag, several list fields
 * and four bound fields. Lists and bounds stay text and are never split or compared here, so
 * callers decide how an empty value filters.
 */
package com.melvario.itimpact.data;

/**
 * A user's filter of the projects of a view (a row of T_LegaViewFilter).
 */
public class LegaViewFilter extends DataObject
{
	/**
	 * Each field is null until set. For example, after setScope(null), getScope() returns "", the
	 * same as an empty scope.
	 */
	private String userId;
	private String viewFilterId;
	private String name;
	private String scope;
	/**
	 * ignoreFilter is an independent string; this class does not clear or bypass the list fields
	 * when it is set.
	 */
	private String ignoreFilter;
	/**
	 * Each list field from projectList to vTEList is one string, not a collection; an unset list
	 * reads as "", the same as a list with no entries.
	 */
	private String projectList;
	private String departmentList;
	private String groupList;
	private String typeList;
	private String dependantTypeList;
	private String processList;
	private String statusList;
	private String userList;
	private String associationList;
	private String vTEList;
	/**
	 * pCategoryIDList and pCategoryValueList are two separate strings; this class does not pair
	 * their entries or check that their counts match.
	 */
	private String pCategoryIDList;
	private String pCategoryValueList;
	/**
	 * Each minimum and maximum is text, with no check that the minimum lies below the maximum. An
	 * unset bound reads as "", which callers must handle before converting it.
	 */
	private String minimumSD;
	private String maximumSD;
	private String minimumPCD;
	private String maximumPCD;

	public String getUserId() { return userId == null ? "" : userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getViewFilterId() { return viewFilterId == null ? "" : viewFilterId; }
	public void setViewFilterId(String viewFilterId) { this.viewFilterId = viewFilterId; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
	public String getScope() { return scope == null ? "" : scope; }
	public void setScope(String scope) { this.scope = scope; }
	public String getIgnoreFilter() { return ignoreFilter == null ? "" : ignoreFilter; }
	public void setIgnoreFilter(String ignoreFilter) { this.ignoreFilter = ignoreFilter; }
	public String getProjectList() { return projectList == null ? "" : projectList; }
	public void setProjectList(String projectList) { this.projectList = projectList; }
	public String getDepartmentList() { return departmentList == null ? "" : departmentList; }
	public void setDepartmentList(String departmentList) { this.departmentList = departmentList; }
	public String getGroupList() { return groupList == null ? "" : groupList; }
	public void setGroupList(String groupList) { this.groupList = groupList; }
	public String getTypeList() { return typeList == null ? "" : typeList; }
	public void setTypeList(String typeList) { this.typeList = typeList; }
	public String getDependantTypeList() { return dependantTypeList == null ? "" : dependantTypeList; }
	public void setDependantTypeList(String dependantTypeList) { this.dependantTypeList = dependantTypeList; }
	public String getProcessList() { return processList == null ? "" : processList; }
	public void setProcessList(String processList) { this.processList = processList; }
	public String getStatusList() { return statusList == null ? "" : statusList; }
	public void setStatusList(String statusList) { this.statusList = statusList; }
	public String getUserList() { return userList == null ? "" : userList; }
	public void setUserList(String userList) { this.userList = userList; }
	public String getAssociationList() { return associationList == null ? "" : associationList; }
	public void setAssociationList(String associationList) { this.associationList = associationList; }
	public String getVTEList() { return vTEList == null ? "" : vTEList; }
	public void setVTEList(String vTEList) { this.vTEList = vTEList; }
	public String getPCategoryIDList() { return pCategoryIDList == null ? "" : pCategoryIDList; }
	public void setPCategoryIDList(String pCategoryIDList) { this.pCategoryIDList = pCategoryIDList; }
	public String getPCategoryValueList() { return pCategoryValueList == null ? "" : pCategoryValueList; }
	public void setPCategoryValueList(String pCategoryValueList) { this.pCategoryValueList = pCategoryValueList; }
	public String getMinimumSD() { return minimumSD == null ? "" : minimumSD; }
	public void setMinimumSD(String minimumSD) { this.minimumSD = minimumSD; }
	public String getMaximumSD() { return maximumSD == null ? "" : maximumSD; }
	public void setMaximumSD(String maximumSD) { this.maximumSD = maximumSD; }
	public String getMinimumPCD() { return minimumPCD == null ? "" : minimumPCD; }
	public void setMinimumPCD(String minimumPCD) { this.minimumPCD = minimumPCD; }
	public String getMaximumPCD() { return maximumPCD == null ? "" : maximumPCD; }
	public void setMaximumPCD(String maximumPCD) { this.maximumPCD = maximumPCD; }
}
