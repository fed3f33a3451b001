/*
 * Holds one row of a gantt view as plain data: text fields for its ids, names, dates,
 * dependencies, figures and settings, two flags, and a list of cells, with no logic tying any of
 * them together. Every String getter turns a null field into an empty string, so code that reads a
 * row never meets null text, while every setter stores what it is given, null included. The two
 * flags start false and the cell list starts as an empty raw Vector, so a new row can be read, and
 * have cells appended, before any setter has run.
 */
package com.melvario.itimpact.data;

import java.util.Vector;

/**
 * One row (project or task) of a gantt view, with its dates, figures and cells.
 */
public class GanttView extends DataObject
{
	private String id;
	private String projectId;
	private String projectName;
	private String name;
	private String description;
	private String taskNumber;
	private String parentId;
	/**
	 * The child list is one string; nothing in the class splits it or checks it against parentId,
	 * so a row may name itself as its own parent or child without complaint.
	 */
	private String childList;
	private String typeId;
	private String typeName;
	private String statusId;
	private String statusName;
	private String priorityId;
	private String priorityName;
	private String userId;
	private String ownerId;
	private String ownerName;
	/**
	 * The three resource fields are single strings each, not collections; any list inside them is
	 * left for callers to parse.
	 */
	private String resourceUserIds;
	private String resourceSkillClassIds;
	private String resourceCostCenterIds;
	/**
	 * Dates are held as text and never parsed here, so no check keeps targetDate at or after
	 * startDate; a target that falls before the start is stored and returned unchanged.
	 */
	private String startDate;
	private String targetDate;
	/**
	 * The dependency and adjustment fields sit beside the dates but are never used to move them:
	 * setting an adjustment changes neither startDate nor targetDate.
	 */
	private String startDateDependency;
	private String startDateDependencyAdjustment;
	private String targetDateDependency;
	private String targetDateDependencyAdjustment;
	/**
	 * Percentage is text with no range check, so a value such as "150" or "" passes straight
	 * through setPercentage and back out of getPercentage.
	 */
	private String percentage;
	private String percentageModel;
	/**
	 * Total, spent and remaining hours are three separate strings: remaining is not worked out
	 * from the other two, so after setting total "10" and spent "4" the remaining figure is still
	 * "" until it is set itself.
	 */
	private String totalHours;
	private String spentHours;
	private String remainingHours;
	private String totalMoney;
	private String spentMoney;
	private String syncData;
	private String advancedIds;
	private String properties;
	private String latestDiscussion;
	/**
	 * Primitive flags: they cannot be null and read false until set.
	 */
	private boolean isSprintTask;
	private boolean isStoryTask;
	/**
	 * A raw Vector, so any object type can be added as a cell; it is created here so getCellVector
	 * gives an empty list, not null, on a new row.
	 */
	private Vector cellVector = new Vector();

	/**
	 * Each text getter maps null to "" and so cannot tell a field never set from one set to the
	 * empty string.
	 */
	public String getId() { return id == null ? "" : id; }
	public void setId(String id) { this.id = id; }
	public String getProjectId() { return projectId == null ? "" : projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public String getProjectName() { return projectName == null ? "" : projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description == null ? "" : description; }
	public void setDescription(String description) { this.description = description; }
	public String getTaskNumber() { return taskNumber == null ? "" : taskNumber; }
	public void setTaskNumber(String taskNumber) { this.taskNumber = taskNumber; }
	public String getParentId() { return parentId == null ? "" : parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getChildList() { return childList == null ? "" : childList; }
	public void setChildList(String childList) { this.childList = childList; }
	public String getTypeId() { return typeId == null ? "" : typeId; }
	public void setTypeId(String typeId) { this.typeId = typeId; }
	public String getTypeName() { return typeName == null ? "" : typeName; }
	public void setTypeName(String typeName) { this.typeName = typeName; }
	public String getStatusId() { return statusId == null ? "" : statusId; }
	public void setStatusId(String statusId) { this.statusId = statusId; }
	public String getStatusName() { return statusName == null ? "" : statusName; }
	public void setStatusName(String statusName) { this.statusName = statusName; }
	public String getPriorityId() { return priorityId == null ? "" : priorityId; }
	public void setPriorityId(String priorityId) { this.priorityId = priorityId; }
	public String getPriorityName() { return priorityName == null ? "" : priorityName; }
	public void setPriorityName(String priorityName) { this.priorityName = priorityName; }
	public String getUserId() { return userId == null ? "" : userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getOwnerId() { return ownerId == null ? "" : ownerId; }
	public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
	public String getOwnerName() { return ownerName == null ? "" : ownerName; }
	public void setOwnerName(String ownerName) { this.ownerName = ownerName; }
	public String getResourceUserIds() { return resourceUserIds == null ? "" : resourceUserIds; }
	public void setResourceUserIds(String resourceUserIds) { this.resourceUserIds = resourceUserIds; }
	public String getResourceSkillClassIds() { return resourceSkillClassIds == null ? "" : resourceSkillClassIds; }
	public void setResourceSkillClassIds(String resourceSkillClassIds) { this.resourceSkillClassIds = resourceSkillClassIds; }
	public String getResourceCostCenterIds() { return resourceCostCenterIds == null ? "" : resourceCostCenterIds; }
	public void setResourceCostCenterIds(String resourceCostCenterIds) { this.resourceCostCenterIds = resourceCostCenterIds; }
	public String getStartDate() { return startDate == null ? "" : startDate; }
	public void setStartDate(String startDate) { this.startDate = startDate; }
	public String getTargetDate() { return targetDate == null ? "" : targetDate; }
	public void setTargetDate(String targetDate) { this.targetDate = targetDate; }
	public String getStartDateDependency() { return startDateDependency == null ? "" : startDateDependency; }
	public void setStartDateDependency(String startDateDependency) { this.startDateDependency = startDateDependency; }
	public String getStartDateDependencyAdjustment() { return startDateDependencyAdjustment == null ? "" : startDateDependencyAdjustment; }
	public void setStartDateDependencyAdjustment(String startDateDependencyAdjustment) { this.startDateDependencyAdjustment = startDateDependencyAdjustment; }
	public String getTargetDateDependency() { return targetDateDependency == null ? "" : targetDateDependency; }
	public void setTargetDateDependency(String targetDateDependency) { this.targetDateDependency = targetDateDependency; }
	public String getTargetDateDependencyAdjustment() { return targetDateDependencyAdjustment == null ? "" : targetDateDependencyAdjustment; }
	public void setTargetDateDependencyAdjustment(String targetDateDependencyAdjustment) { this.targetDateDependencyAdjustment = targetDateDependencyAdjustment; }
	public String getPercentage() { return percentage == null ? "" : percentage; }
	public void setPercentage(String percentage) { this.percentage = percentage; }
	public String getPercentageModel() { return percentageModel == null ? "" : percentageModel; }
	public void setPercentageModel(String percentageModel) { this.percentageModel = percentageModel; }
	public String getTotalHours() { return totalHours == null ? "" : totalHours; }
	public void setTotalHours(String totalHours) { this.totalHours = totalHours; }
	public String getSpentHours() { return spentHours == null ? "" : spentHours; }
	public void setSpentHours(String spentHours) { this.spentHours = spentHours; }
	public String getRemainingHours() { return remainingHours == null ? "" : remainingHours; }
	public void setRemainingHours(String remainingHours) { this.remainingHours = remainingHours; }
	public String getTotalMoney() { return totalMoney == null ? "" : totalMoney; }
	public void setTotalMoney(String totalMoney) { this.totalMoney = totalMoney; }
	public String getSpentMoney() { return spentMoney == null ? "" : spentMoney; }
	public void setSpentMoney(String spentMoney) { this.spentMoney = spentMoney; }
	public String getSyncData() { return syncData == null ? "" : syncData; }
	public void setSyncData(String syncData) { this.syncData = syncData; }
	public String getAdvancedIds() { return advancedIds == null ? "" : advancedIds; }
	public void setAdvancedIds(String advancedIds) { this.advancedIds = advancedIds; }
	public String getProperties() { return properties == null ? "" : properties; }
	public void setProperties(String properties) { this.properties = properties; }
	public String getLatestDiscussion() { return latestDiscussion == null ? "" : latestDiscussion; }
	public void setLatestDiscussion(String latestDiscussion) { this.latestDiscussion = latestDiscussion; }
	/**
	 * The flag accessors keep the lowercase "is" after get and set, as in getisSprintTask and
	 * setisStoryTask, so callers must use these exact names.
	 */
	public boolean getisSprintTask() { return isSprintTask; }
	public void setisSprintTask(boolean isSprintTask) { this.isSprintTask = isSprintTask; }
	public boolean getisStoryTask() { return isStoryTask; }
	public void setisStoryTask(boolean isStoryTask) { this.isStoryTask = isStoryTask; }
	/**
	 * Hands back the held Vector itself, so cells added through it land in this row; after
	 * setCellVector(null) this returns null, unlike the text getters.
	 */
	public Vector getCellVector() { return cellVector; }
	public void setCellVector(Vector cellVector) { this.cellVector = cellVector; }
}
