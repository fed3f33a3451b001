/*
 * Carries the criteria of one report request as a mutable bean: paging, a date range, an interval,
 * sort field and direction, a hide-zeros flag, the kind of data wanted, and optional lists of ids
 * filtering by skill class, cost center, task type, resource status, budget class and team.
 * Callers fill it through setters and read it back through getters. No setter validates or copies
 * its argument, so a list passed in is the same list later returned. toString summarises only a
 * few of the fields.
 */
package com.borland.bms.teamfocus.report;

import java.util.Date;
import java.util.List;

public class FilterQuery {

    /**
     * Selects which figures a report carries; HOURS is the default assigned to reportDataType.
     */
    public enum REPORT_DATA_TYPE {
        HOURS,
        LABORCOST,
        COST,
        ALL
    }

    /**
     * Defaults when no setter is called: start index 0, page size 0, zeros shown.
     */
    private int startIndex = 0;
    private int pageSize = 0;
    private boolean hideZeros = false;
    private Date firstDate;
    private Date lastDate;
    private String categoryId;
    private String singleProject;
    private ResourceReport.INTERVAL interval;
    /**
     * Filter lists stay null until their setters are called, so their getters can return null.
     */
    private List<String> skillClasses;
    private List<String> costCenters;
    private List<String> taskTypes;
    private List<String> resourceStatuses;
    private List<String> budgetClasses;
    private List<String> teams;
    /**
     * Sorting defaults to ascending; sortBy stays null until set.
     */
    private boolean isAscending = true;
    private String sortBy;
    private String callerId;
    private String ownerId;
    private REPORT_DATA_TYPE reportDataType = REPORT_DATA_TYPE.HOURS;

    /**
     * Summarises paging, sort direction, hide-zeros and data type only; dates, interval, sortBy,
     * filters and ids are left out. With all defaults it yields "startIndex: 0, pageSize: 0,
     * isAscending: true, hideZeros: false, reportDataType = Hours".
     */
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append(("startIndex: " + startIndex + ", pageSize: " + pageSize));
        sb.append((", isAscending: " + isAscending));
        sb.append((", hideZeros: " + hideZeros));
        // If reportDataType was set to null, no branch matches and the data type part is simply
        // omitted.
        if (reportDataType == REPORT_DATA_TYPE.HOURS){
           sb.append((", reportDataType = Hours"));
        } else if (reportDataType == REPORT_DATA_TYPE.LABORCOST) {
            sb.append((", reportDataType = LaborCost"));
        } else if (reportDataType == REPORT_DATA_TYPE.COST) {
            sb.append((", reportDataType = Cost"));
        } else if (reportDataType == REPORT_DATA_TYPE.ALL) {
            sb.append((", reportDataType = All"));
        }
        return sb.toString();
    }

    public void setSkillClassList(List<String> skillClasses){
        // Stores the caller's list reference, so later changes to that list show through
        // getSkillClassList.
        this.skillClasses = skillClasses;
    }

    public List<String> getSkillClassList(){
        return skillClasses;
    }

    public void setCostCenterList(List<String> costCenters){
        this.costCenters = costCenters;
    }

    public List<String> getCostCenterList(){
        return costCenters;
    }

    public void setTaskTypeList(List<String> taskTypes){
        this.taskTypes = taskTypes;
    }

    public List<String> getTaskTypeList(){
        return taskTypes;
    }

    public List<String> getTeams() {
        return teams;
    }

    public void setTeams(List<String> teams) {
        this.teams = teams;
    }

    public void setResourceStatusList(List<String> resourceStatuses){
        this.resourceStatuses = resourceStatuses;
    }

    public List<String> getResourceStatusList(){
        return resourceStatuses;
    }

    public void setBudgetClassList(List<String> budgetClasses){
        this.budgetClasses = budgetClasses;
    }

    public List<String> getBudgetClassList(){
        return budgetClasses;
    }

    public void setIsAscending(boolean isAscending){
        this.isAscending = isAscending;
    }

    public boolean isAscending(){
        return isAscending;
    }

    public String getSortBy(){
        return sortBy;
    }

    public void setSortBy(String sortBy){
        this.sortBy = sortBy;
    }

    public REPORT_DATA_TYPE getReportDataType() {
        return reportDataType;
    }

    public void setReportDataType(REPORT_DATA_TYPE reportDataType) {
        // Accepts null, which toString then leaves out of its summary.
        this.reportDataType = reportDataType;
    }

    public Date getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(Date firstDate) {
        // No check is made that firstDate comes before lastDate.
        this.firstDate = firstDate;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        // Not range-checked; negative values are stored as given.
        this.startIndex = startIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHideZeros() {
        return hideZeros;
    }

    public void setHideZeros(boolean hideZeros) {
        this.hideZeros = hideZeros;
    }

    public ResourceReport.INTERVAL getInterval() {
        return interval;
    }

    public void setInterval(ResourceReport.INTERVAL interval) {
        // No default: stays null until set, unlike reportDataType.
        this.interval = interval;
    }

    public String getCallerId() {
        return this.callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSingleProject() {
        return singleProject;
    }

    public void setSingleProject(String singleProject) {
        this.singleProject = singleProject;
    }
}
