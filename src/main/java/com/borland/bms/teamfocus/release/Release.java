/*
 * Presents an agile release as a view over two objects. A Project holds the id, name, dates,
 * costs, calendars and user lists. A ReleaseAttr holds capacity, sprint settings, parent, filter
 * and agile resources. Almost every accessor forwards straight to one of them, so Release keeps no
 * copies, and edits made through getProject() or getReleaseAttr() show through at once. Its only
 * state of its own is orgAutoCreated, which setAutoCreate fills on first use so that
 * needToAutoCreate can tell whether the auto-create flag has changed since then.
 */
package com.borland.bms.teamfocus.release;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.project.Project;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents general attributes of a Agile Release within the application
 *
 */

public class Release {

    /**
     * Public length limits that this class itself never checks; every setter below passes its
     * value through unchanged.
     */
    public final static int RELEASEID_MAX_LENGTH = -1;
    public final static int NAME_MAX_LENGTH = 36;
    public final static int DESCRIPTION_MAX_LENGTH = 2000;
    public final static int CAPACITY_MAX_LENGTH = 20;
    public final static int UNIT_MAX_LENGTH = 20;
    public final static int NUMBER_SPRINTS_MAX_LENGTH = 4;
    public final static int SPRINT_PREFIX_MAX_LENGTH = 30;
    public final static int SPRINT_DURATION_MAX_LENGTH = 3; //Sprint Duration
    public final static int PLANNED_CAPACITY_MAX_LENGTH = 4;
    public final static int START_DATE_MAX_LENGTH = -1;  //Sprint 1 Start Date
    public final static int TARGET_DATE_MAX_LENGTH = -1;   //Release target Date

    /**
     * Stays null until the first setAutoCreate call, which stores the flag value as it stood at
     * that moment. Later calls never overwrite it.
     */
    private Boolean orgAutoCreated = null;

    //-------------------------------------------
    //Attributes
    //-------------------------------------------

    private ReleaseAttr releaseAttr = null;

    /**
     * Backs every project-level property. getId and getReleaseId both read the id from here.
     */
    private Project project = null;

    /**
     * Builds an empty Project and ReleaseAttr and stamps the project with a fixed type code.
     */
    public Release() {
        project = new Project();
        releaseAttr = new ReleaseAttr();
        project.setType("900000000003");
    }

    /**
     * Writes the fixed type code onto the caller's own Project object, replacing whatever type it
     * had.
     */
    public Release(Project project) {
        this.project = project;
        this.project.setType("900000000003");
        releaseAttr = new ReleaseAttr();
    }

    /**
     * Unlike the other constructors, this one leaves the project type as given. clone relies on it
     * to keep a copied type intact.
     */
    public Release(Project project, ReleaseAttr relAttr) {
        this.project = project;
        releaseAttr = relAttr;
    }

    public String getId() {
        return project.getId();
    }

    /**
     * Changes only the project id. setReleaseId also writes the id into ReleaseAttr.
     */
    public void setId(String id) {
        project.setId(id);

    }

    public String getDescription() {
        return project.getDescription();
    }

    public void setDescription(String desc) {

        project.setDescription(desc);
    }

    public String getDepartment() {
        return project.getDepartment();
    }

    public void setDepartment(String Department) {

        project.setDepartment(Department);
    }

    public String getGroup() {
        return project.getGroup();
    }

    public void setGroup(String Group) {

        project.setGroup(Group);
    }

    public String getType() {
        return project.getType();
    }

    public void setType(String Type) {

        project.setType(Type);
    }

    public String getStatus() {
        return project.getStatus();
    }

    public void setStatus(String Status) {

        project.setStatus(Status);
    }

    public String getLastDiscussion() {
        return project.getLastDiscussion();
    }

    public void setLastDiscussion(String LastDiscussion) {

        project.setLastDiscussion(LastDiscussion);
    }

    public String getRequestorId() {
        return project.getRequestorId();
    }

    public void setRequestorId(String RequestorId) {

        project.setRequestorId(RequestorId);
    }

    public Date getRequestDate() {
        return project.getRequestDate();
    }

    public void setRequestDate(Date requestDate) {
        project.setRequestDate(requestDate);
    }

    public java.util.Date getPlannedCompletionDate() {
        return project.getPlannedCompletionDate();
    }

    public void setPlannedCompletionDate(java.util.Date plannedCompletionDate) {
        project.setPlannedCompletionDate(plannedCompletionDate);
    }

    public java.util.Date getStartDate() {
        return project.getStartDate();
    }

    public void setStartDate(java.util.Date startDate) {
        project.setStartDate(startDate);
    }

    public Money getPlannedCost() {
        return project.getPlannedCost();
    }

    public void setPlannedCost(Money plannedCostM) {
        project.setPlannedCost(plannedCostM);
    }

    public Money getSpentCost() {
        return project.getSpentCost();
    }

    public void setSpentCost(Money spentCostM) {

        project.setSpentCost(spentCostM);
    }

    public BigDecimal getPlannedManHours() {
        return project.getPlannedManHours();
    }

    public void setPlannedManHours(BigDecimal plannedManHours) {
        project.setPlannedManHours(plannedManHours);
    }

    public BigDecimal getSpentManHours() {
        return project.getSpentManHours();
    }

    public void setSpentManHours(BigDecimal spentManHours) {
        project.setSpentManHours(spentManHours);
    }

    public String getTimesheetModel() {
        return project.getTimesheetModel();
    }

    public void setTimesheetModel(String TimesheetModel) {

        project.setTimesheetModel(TimesheetModel);
    }

    public String getTimeStamp() {
        return project.getTimeStamp();
    }

    public void setTimeStamp(String TimeStamp) {

        project.setTimeStamp(TimeStamp);
    }

    public java.util.Date getBaseLineStartDate() {
        return project.getBaseLineStartDate();
    }

    public void setBaseLineStartDate(java.util.Date baseLineStartDate) {
        project.setBaseLineStartDate(baseLineStartDate);
    }

    public java.util.Date getBaseLinePlannedCompletionDate() {
        return project.getBaseLinePlannedCompletionDate();
    }

    public void setBaseLinePlannedCompletionDate(java.util.Date baseLinePlannedCompletionDate) {
        project.setBaseLinePlannedCompletionDate(baseLinePlannedCompletionDate);
    }

    public Money getBaseLinePlannedCost() {
        return project.getBaseLinePlannedCost();
    }

    public void setBaseLinePlannedCost(Money baseLinePlannedCostM) {
        project.setBaseLinePlannedCost(baseLinePlannedCostM);
    }

    public BigDecimal getBaseLinePlannedManHours() {
        return project.getBaseLinePlannedManHours();
    }

    public void setBaseLinePlannedManHours(BigDecimal baseLinePlannedManHours) {
        project.setBaseLinePlannedManHours(baseLinePlannedManHours);
    }

    public String getForcedHealth() {
        return project.getForcedHealth();
    }

    public void setForcedHealth(String ForcedHealth) {

        project.setForcedHealth(ForcedHealth);
    }

    public String getPCOverride() {
        return project.getPCOverride();
    }

    public void setPCOverride(String PCOverride) {

        project.setPCOverride(PCOverride);
    }

    public String getSCOverride() {
        return project.getSCOverride();
    }

    public void setSCOverride(String SCOverride) {

        project.setSCOverride(SCOverride);
    }

    public String getPMOverride() {
        return project.getPMOverride();
    }

    public void setPMOverride(String PMOverride) {

        project.setPMOverride(PMOverride);
    }

    public String getSMOverride() {
        return project.getSMOverride();
    }

    public void setSMOverride(String SMOverride) {

        project.setSMOverride(SMOverride);
    }

    public String getCDOverride() {
        return project.getCDOverride();
    }

    public void setCDOverride(String CDOverride) {

        project.setCDOverride(CDOverride);
    }

    public String getSDOverride() {
        return project.getSDOverride();
    }

    public void setSDOverride(String SDOverride) {

        project.setSDOverride(SDOverride);
    }

    public String getExternalId() {
        return project.getExternalId();
    }

    public void setExternalId(String ExternalId) {

        project.setExternalId(ExternalId);
    }

    public String getTDCalendar() {
        return project.getTDCalendar();
    }

    public void setTDCalendar(String TDCalendar) {

        project.setTDCalendar(TDCalendar);
    }

    public String getTSCalendar() {
        return project.getTSCalendar();
    }

    public void setTSCalendar(String TSCalendar) {

        project.setTSCalendar(TSCalendar);
    }

    public String getCurrency() {
        return project.getCurrency();
    }

    public void setCurrency(String Currency) {

        project.setCurrency(Currency);
    }

    /**
     * The set comes straight from the project, so changes to it may alter the project's state.
     */
    public Set<Project.RESOURCE_STATUS> getResourceRollupStatusList() {
        return project.getResourceRollupStatusList();
    }

    public void setResourceRollupStatusList(Set<Project.RESOURCE_STATUS> statuses) {
        project.setResourceRollupStatusList(statuses);
    }

    public String getProcessId() {
        return project.getProcessId();
    }

    public void setProcessId(String processId) {
        project.setProcessId(processId);
    }


    public String getName() {
        return project.getName();
    }

    public void setName(String Name) {
        project.setName(Name);

    }

    /**
     * Read-only view of the sync data as the project exposes it; there is no map setter here, only
     * setSyncData for the raw string.
     */
    public Map<String, String> getSyncDataMap() {
        return project.getSyncDataMap();
    }

    public String getSyncData() {
        return project.getSyncData();
    }

    public void setSyncData(String SyncData) {

        project.setSyncData(SyncData);
    }


    // Adds a user as a member of this release
    public final void addProjectMember(String userId) {
        project.addProjectMember(userId);
    }

    // Sets the members of this release
    public final void setProjectMembers(Collection<String> userIds) {
        project.setProjectMembers(userIds);
    }

    // Removes userId from the member list
    public final boolean removeProjectMember(String userId) {
        return project.removeProjectMember(userId);
    }

    // Clears the members list
    public final void clearProjectMembers() {
        project.clearProjectMembers();
    }

    // Gets the users of this member relationship
    public final Collection<String> getProjectMembers() {
        return project.getProjectMembers();
    }

    // Checks if the given user is a member of this release
    public final boolean isMember(String userId) {
        return project.isMember(userId);
    }

    // Adds a user to the submission list
    public final void addProjectSubmittedTo(String userId) {
        project.addProjectSubmittedTo(userId);
    }

    // Sets the submission list of this release
    public final void setProjectSubmittedTos(Collection<String> userIds) {
        project.setProjectSubmittedTos(userIds);
    }

    // Removes userId from the submission list
    public final boolean removeProjectSubmittedTo(String userId) {
        return project.removeProjectSubmittedTo(userId);
    }

    // Clears the submissions list
    public final void clearProjectSubmittedTos() {
        project.clearProjectSubmittedTos();
    }

    public boolean isSubmittedTo(String userId) {
        return project.isSubmittedTo(userId);
    }

    // Gets the users of this submission relationship
    public final Collection<String> getProjectSubmittedTos() {
        return project.getProjectSubmittedTos();
    }

    // Adds a user as a manager of this release
    public final void addProjectManager(String userId) {
        project.addProjectManager(userId);
    }

    // Sets the managers of this release
    public final void setProjectManagers(Collection<String> userIds) {
        project.setProjectManagers(userIds);
    }

    // Removes userId from the manager list
    public final boolean removeProjectManager(String userId) {
        return project.removeProjectManager(userId);
    }

    // Clears the managers list
    public final void clearProjectManagers() {
        project.clearProjectManagers();
    }

    public final boolean isManager(String userId) {
        return project.isManager(userId);
    }

    // Gets the users of this manager relationship
    public final Collection<String> getProjectManagers() {
        return project.getProjectManagers();
    }

    // Adds a user as an owner of this release
    public final void addProjectOwners(String userId) {
        // Forwards to the project's singular addProjectOwner; the plural name exists only on this
        // wrapper.
        project.addProjectOwner(userId);
    }

    // Sets the owners of this release
    public final void setProjectOwners(Collection<String> userIds) {
        project.setProjectOwners(userIds);
    }

    // Removes userId from the owner list
    public final boolean removeProjectOwner(String userId) {
        return project.removeProjectOwner(userId);
    }

    // Clears the owner list
    public final void clearProjectOwner() {
        project.clearProjectOwner();
    }

    // Gets the users of this owner relationship
    public final Collection<String> getProjectOwners() {
        return project.getProjectOwners();
    }

    public final boolean isOwner(String userId) {
        return project.isOwner(userId);
    }


    // Adds a user as a sponsor of this release
    public final void addProjectSponsor(String userId) {
        project.addProjectSponsor(userId);
    }

    // Sets the sponsors of this release
    public final void setProjectSponsors(Collection<String> userIds) {
        project.setProjectSponsors(userIds);
    }

    // Removes userId from the sponsor list
    public final boolean removeProjectSponsor(String userId) {
        return project.removeProjectSponsor(userId);
    }

    // Clears the sponsor list
    public final void clearProjectSponsor() {
        project.clearProjectSponsor();
    }

    // Gets the users of this sponsor relationship
    public final Collection<String> getProjectSponsors() {
        return project.getProjectSponsors();
    }

    public final boolean isSponsor(String userId) {
        return project.isSponsor(userId);
    }

    // Adds a user as a notification recipient of this release
    public final void addProjectNotificationRecipients(String userId) {
        project.addProjectNotificationRecipient(userId);
    }

    // Sets the notification recipients of this release
    public final void setProjectNotificationRecipients(Collection<String> userIds) {
        project.setProjectNotificationRecipients(userIds);
    }

    // Removes userId from the notification recipient list
    public final boolean removeProjectNotificationRecipient(String userId) {
        return project.removeProjectNotificationRecipient(userId);
    }

    // Clears the notification recipient list
    public final void clearProjectNotificationRecipient() {
        project.clearProjectNotificationRecipient();
    }

    // Gets the users of this notification recipient relationship
    public final Collection<String> getProjectNotificationRecipients() {
        return project.getProjectNotificationRecipients();
    }

    public final boolean isNotificationRecipient(String userId) {
        return project.isNotificationRecipient(userId);
    }

    /**
     * Depends only on the project. Any two equal Releases have equal projects, so their hashes
     * agree as long as Project keeps its own equals and hashCode consistent.
     */
    public final int hashCode() {
        return project.hashCode();
    }

    // convinience methods
    public boolean isTeam() {
        return project.isTeam();
    }

    public boolean isProduct() {
        return project.isProduct();
    }

    public boolean isRelease() {
        return project.isRelease();
    }

    public boolean isAgile() {
        return project.isAgile();
    }

    //-------------------------------------------------------------
    //Util methods
    //-------------------------------------------------------------
    public Object clone() throws CloneNotSupportedException {
        // Copies both parts through their own clone methods and wraps them with the three-argument
        // constructor. The copy therefore keeps the project type, but starts with orgAutoCreated
        // null.
        return new Release((Project) project.clone(), (ReleaseAttr) releaseAttr.clone());
    }

    /**
     * The methods from here on forward to ReleaseAttr rather than to the project.
     */
    public Integer getTargetCapacity() {
        return releaseAttr.getTargetCapacity();
    }

    public void setTargetCapacity(Integer targetCapacity) {
        releaseAttr.setTargetCapacity(targetCapacity);
    }

    public Integer getSprintLength() {
        return releaseAttr.getSprintLength();
    }

    public void setSprintLength(Integer sprintLength) {
        releaseAttr.setSprintLength(sprintLength);
    }

    public String getSprintPrefix() {
        return releaseAttr.getSprintPrefix();
    }

    public void setSprintPrefix(String sprintPrefix) {
        releaseAttr.setSprintPrefix(sprintPrefix);
    }

    //-------------------------------------------------------------
    //Util getter and setter
    //-------------------------------------------------------------

    public Integer getActualCapacity() {
        return releaseAttr.getActualCapacity();
    }

    public void setActualCapacity(Integer actualCapacity) {
        releaseAttr.setActualCapacity(actualCapacity);
    }

    public Integer getRemainingCapacity() {
        return releaseAttr.getRemainingCapacity();
    }

    public void setRemainingCapacity(Integer remainingCapacity) {
        releaseAttr.setRemainingCapacity(remainingCapacity);
    }

    public String getCapacityUnit() {
        return releaseAttr.getCapacityUnit();
    }

    public void setCapacityUnit(String capacityUnit) {
        releaseAttr.setCapacityUnit(capacityUnit);
    }

    public String getParentId() {
        return releaseAttr.getParentId();
    }

    public void setParentId(String parentId) {
        releaseAttr.setParentId(parentId);
    }

    public String getDefaultFilterId() {
        return releaseAttr.getDefaultFilterId();
    }

    public void setDefaultFilterId(String defaultFilterId) {
        releaseAttr.setDefaultFilterId(defaultFilterId);
    }


    /**
     * Returns the set held by ReleaseAttr; toString walks the same set.
     */
    public Set<ReleaseAgileResource> getReleaseAgileResources() {
        return releaseAttr.getReleaseAgileResources();
    }

    /**
     * Stamps the resource with this release's id, read from the project, before handing it on. A
     * resource added before setReleaseId carries whatever id the project had at that time.
     */
    public void addReleaseAgileResource(ReleaseAgileResource pm) {
        if (pm == null)
            throw new IllegalArgumentException("Null value Passed for Creating Release Agile Resource");
        pm.setReleaseId(getReleaseId());
        releaseAttr.addReleaseAgileResource(pm);
    }

    /**
     * The list variant passes the resources on without setting their release id here, unlike the
     * single-resource overload.
     */
    public void addReleaseAgileResource(List<ReleaseAgileResource> resources) {
        if (resources == null)
            throw new IllegalArgumentException("Null value Passed for Creating Release Agile Resources");
        releaseAttr.addReleaseAgileResource(resources);
    }

    public void clearReleaseAgileResources() {
        releaseAttr.clearReleaseAgileResources();
    }

    public boolean removeReleaseAgileResource(ReleaseAgileResource pm) {
        return releaseAttr.removeReleaseAgileResource(pm);
    }

    /**
     * The primitive result is autoboxed when compared or stored in orgAutoCreated below.
     */
    public boolean getIsAutoCreated() {
        return releaseAttr.getIsAutoCreated();
    }

    /**
     * Protected and does not touch orgAutoCreated. Calling it after setAutoCreate changes what
     * needToAutoCreate reports.
     */
    protected void setIsAutoCreated(boolean isAutoCreated) {
        releaseAttr.setIsAutoCreated(isAutoCreated);
    }

    /**
     * Returns false until setAutoCreate has been called, then true only if the current flag
     * differs from the recorded original. For example, an original false followed by setAutoCreate
     * gives true, while an original true gives false.
     */
    public boolean needToAutoCreate() {
        return orgAutoCreated != null && !orgAutoCreated.equals(releaseAttr.getIsAutoCreated());
    }

    /**
     * Records the pre-change flag only on the first call, so repeated calls still compare against
     * the very first value.
     */
    public void setAutoCreate() {
        if (orgAutoCreated == null)
            orgAutoCreated = releaseAttr.getIsAutoCreated();

        releaseAttr.setIsAutoCreated(true);
    }

    public String getReleaseId() {
        return this.project.getId();
    }

    /**
     * Writes the id into both parts so Project and ReleaseAttr agree. setId updates only the
     * project.
     */
    public void setReleaseId(String releaseId) {
        this.project.setId(releaseId);
        releaseAttr.setReleaseId(releaseId);
    }

    /**
     * Returns the live object, not a copy.
     */
    public ReleaseAttr getReleaseAttr() {
        return releaseAttr;
    }

    /**
     * Returns the live object, not a copy.
     */
    public Project getProject() {
        return project;
    }

    /**
     * Two releases are equal only when both their projects and their attribute objects are equal.
     * Two releases with the same project but different capacity settings are therefore not equal.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Release) {
            Release rel = (Release) obj;
            return rel.getProject().equals(this.project) && rel.getReleaseAttr().equals(this.releaseAttr);
        } else {
            return false;
        }
    }

    /**
     * Starts with the project's own text, then adds release fields whose labels follow each other
     * with no separator. A release with id r1 and name x yields "Release (id=r1name=x...".
     */
    public String toString() {
        return project.toString()
                + "Release (id=" + this.getReleaseId()
                + "name=" + this.getName()
                + "targetCapacity=" + this.getTargetCapacity()
                + "actualCapacity=" + this.getActualCapacity()
                + "remainingCapacity=" + this.getRemainingCapacity()
                + "capacityUnit=" + this.getCapacityUnit()
                + "targetDate=" + this.getPlannedCompletionDate()
                + "resources:" + getResourceList(this.getReleaseAgileResources()) + ")";
    }

    /**
     * Returns "" for an empty set. Otherwise each resource adds ":" followed by its resource id,
     * release id, user id, planned model and planned value, joined by commas.
     */
    private String getResourceList(Set<ReleaseAgileResource> resources) {
        String s = "";

        // Order follows the set's iteration order, so it can vary between runs for the same
        // resources.
        for (ReleaseAgileResource rar : resources) {
            s += ":" + rar.getReleaseAgileResourceId() + "," + rar.getReleaseId() +
                    "," + rar.getUserId() + "," + rar.getPlannedModel() + "," + rar.getPlannedValue();
        }

        return s;
    }
}
