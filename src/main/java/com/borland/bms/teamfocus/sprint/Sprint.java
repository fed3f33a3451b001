/*
 * Holds one sprint's schedule, capacity, status and team, along with the stories ranked into it,
 * its task associations and a single sprint task. The name, status, start and end setters record
 * the value held before the first call, and try again on a later call while that recorded value is
 * null. Once the sprint has an id, hasNameChanged, hasDateChanged and hasStatusChanged compare
 * those recorded values with the current ones. Saved sprints are identified by id and unsaved ones
 * by name. String getters pass values through StringUtil.emptyToNull, while toString prints the
 * raw fields.
 */
package com.borland.bms.teamfocus.sprint;

import com.borland.bms.common.util.DateUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.teamfocus.story.Story;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskAssoc;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Sprint {

    private String sprintId;

    private String name;

    private String description;

    private String statusId;

    private Integer plannedCapacity;

    private Integer actualCapacity;

    private Integer remainingCapacity;

    private Date startDate;

    private Date endDate;

    private String teamId;

    private String capacityUnit;

    private String xlinkId;

    /**
     * Ranks are kept in a hash set, and setStoryRank looks up by story only, since
     * SprintStoryRank equality also compares the rank.
     */
    private Set<SprintStoryRank> rankedStories = new HashSet<SprintStoryRank>();

    private Collection<Task> sprintTask = new HashSet<Task>();

    Set<TaskAssoc> taskAssociations = new HashSet<TaskAssoc>();

    public static String PLANNING_STATUS = "Planning";

    public static String ACTIVE_STATUS = "Active";

    public static String COMPLETED_STATUS = "Completed";

    public static String CANCELED_STATUS = "Canceled";

    /**
     * orgName, orgStartDate, orgEndDate and orgStatus hold the values seen before the setters
     * first replaced them; null means no non-null value has been recorded yet.
     */
    String orgName = null;

    Date orgStartDate = null;

    Date orgEndDate = null;

    String orgStatus = null;

    public Sprint() {
    }

    public Sprint(String name) {

        this.name = StringUtil.emptyToNull(name);

    }

    public Sprint(String name, String description, String status,
            Integer plannedCapacity, Integer actualCapacity, Date startDate,
            Date endDate, String teamId) {
        this.name = name;
        this.description = description;
        this.statusId = status;
        this.plannedCapacity = plannedCapacity;
        this.actualCapacity = actualCapacity;
        this.startDate = startDate;
        this.endDate = endDate;
        this.teamId = teamId;
    }

    public String getSprintId() {
        return StringUtil.emptyToNull(sprintId);
    }

    public void setSprintId(String id) {
        sprintId = id;
    }

    public String getName() {
        return StringUtil.emptyToNull(name);
    }

    public void setName(String name) {
        // Captures only once: with name "A", setName("B") records "A", and a later setName("C")
        // keeps "A", so the change check compares against the earliest known name.
        if (orgName == null) {
            orgName = this.name;
        }
        this.name = name;
    }

    public boolean hasNameChanged() {
        // False for a sprint without an id, so renaming an unsaved sprint is never reported; the
        // raw name field is compared, not getName().
        return sprintId != null && orgName != null
                && !(orgName.equals(this.name));
    }

    public boolean hasDateChanged() {
        // A date counts as changed when a recorded original differs from the current value, or
        // when no original was recorded and a date is now set. As with the name check, a sprint
        // without an id always reports false.
        return sprintId != null
                && ((orgStartDate != null && !orgStartDate.equals(this.startDate))
                        || (orgEndDate != null && !orgEndDate
                                .equals(this.endDate))
                        || (orgStartDate == null && this.startDate != null) || (orgEndDate == null && this.endDate != null));
    }

    public boolean hasStatusChanged() {
        // Reports only the move from Planning to Active; any other transition, including Active
        // back to Planning, yields false.
        return sprintId != null && PLANNING_STATUS.equals(orgStatus)
                && ACTIVE_STATUS.equals(this.statusId);
    }


    public String getStatusId() {
        return StringUtil.emptyToNull(statusId);
    }

    public void setStatusId(String statusId) {
        if (orgStatus == null) {
            orgStatus = this.statusId;
        }
        this.statusId = statusId;
    }

    public String getDescription() {
        return StringUtil.emptyToNull(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        } else if (obj instanceof Sprint) {
            if (this == obj) {
                return true;
            }

            Sprint sprint = (Sprint) obj;
            // Saved sprints compare by id and unsaved ones by name; getName() is null for an empty
            // name, so such a sprint equals only itself. hashCode follows the same id-else-name rule.
            if (this.getSprintId() != null) {
                return this.getSprintId().equals(sprint.getSprintId());
            } else {
                return this.getName() != null && this.getName().equals(sprint.getName());
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (getSprintId() != null) {
            return getSprintId().hashCode();
        }
        return getName() == null ? 0 : getName().hashCode();
    }

    @Override
    public String toString() {
        return "Sprint (" + "sprintId=" + sprintId + " " + "name=" + name + " "
                + "status=" + statusId + " " + "description=" + description
                + " " + "plannedCapacity=" + plannedCapacity + " "
                + "actualCapacity=" + actualCapacity + " "
                + "remainingCapacity=" + remainingCapacity + " "
                + "startDate=" + startDate + " " + "endDate=" + endDate + " "
                + "teamId=" + teamId + " " + ")";
    }

    public Integer getPlannedCapacity() {
        return plannedCapacity;
    }

    public void setPlannedCapacity(Integer plannedCapacity) {
        this.plannedCapacity = plannedCapacity;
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

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        if (orgStartDate == null) {
            orgStartDate = this.startDate;
        }
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        if (orgEndDate == null) {
            orgEndDate = this.endDate;
        }
        this.endDate = endDate;
    }

    public String getTeamId() {
        return StringUtil.emptyToNull(teamId);
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getCapacityUnit() {
        return StringUtil.emptyToNull(capacityUnit);
    }

    public void setCapacityUnit(String capacityUnit) {
        this.capacityUnit = capacityUnit;
    }

    public String getXlinkId() {
        // Null is exposed as "local", and setXlinkId stores "local" back as null, so the two form
        // a round trip and the setter never leaves "local" in the field.
        return xlinkId == null ? "local" : xlinkId;
    }

    public void setXlinkId(String xlinkId) {
        if (xlinkId != null && "local".equals(xlinkId)) {
            this.xlinkId = null;
        } else {
            this.xlinkId = xlinkId;
        }
    }

    public void setTaskAssociations(Set<TaskAssoc> taskAssociations) {
        this.taskAssociations = taskAssociations;
    }

    public void addTaskAssociation(TaskAssoc t) {

        // An existing association equal to t is updated in place with t's project, release, sprint
        // and story ids rather than replaced, and the method returns before adding. Only an
        // unmatched t is added.
        for (Iterator<TaskAssoc> iTa = taskAssociations.iterator(); iTa
                .hasNext();) {
            TaskAssoc ta = iTa.next();
            if (t.equals(ta)) {
                ta.setProjectId(t.getProjectId());
                ta.setReleaseId(t.getReleaseId());
                ta.setSprintId(t.getSprintId());
                ta.setStoryId(t.getStoryId());
                return;
            }
        }
        taskAssociations.add(t);

    }

    public boolean removeTaskAssociation(TaskAssoc t) {

        return taskAssociations.remove(t);

    }

    public void clearTaskAssociation() {
        taskAssociations.clear();
    }

    public Set<TaskAssoc> getTaskAssociations() {
        // The view is read-only, so callers change associations through addTaskAssociation,
        // removeTaskAssociation or clearTaskAssociation, while setTaskAssociations swaps in the
        // caller's set itself.
        return Collections.unmodifiableSet(this.taskAssociations);
    }

    /**
     * @return Returns the sprintTask.
     */
    public Task getSprintTask() {

        // Returns an arbitrary element of the hash set, or null when it is empty; setSprintTask
        // keeps it to at most one task.
        if (sprintTask.iterator().hasNext()) {

            return sprintTask.iterator().next();

        }

        return null;

    }

    /**
     * @param task
     *            The sprintTask to set.
     */
    public void setSprintTask(Task task) {

        // The set is cleared before the task is renamed, so a null task empties it and then fails
        // on setName. The stored task takes this sprint's name as returned by getName().
        sprintTask.clear();
        task.setName(getName());
        this.sprintTask.add(task);

    }

    public Set<SprintStoryRank> getRankedStories() {
        return this.rankedStories;
    }

    protected void setStoryRanks(Collection<SprintStoryRank> rankedStories) {
        // Adds to the existing ranks instead of replacing them. An entry for a story already
        // present but with a different rank stays as a separate entry, because SprintStoryRank
        // equality includes the rank.
        this.rankedStories.addAll(rankedStories);
    }

    public void setStoryRank(SprintStoryRank rank) {
        for (Iterator<SprintStoryRank> it = rankedStories.iterator(); it
                .hasNext();) {
            SprintStoryRank storyRank = it.next();
            // Matching uses Story.equals, while removeStory matches by story id. The in-place
            // setRank keeps the entry in its hash bucket because the hash ignores the rank.
            if (storyRank.getStory().equals(rank.getStory())) {
                storyRank.setRank(rank.getRank());
                return;
            }
        }
        rankedStories.add(rank);
    }

    public void removeStory(Story story) {
        SprintStoryRank removedStory = null;

        for (SprintStoryRank ssRank : rankedStories) {
            // Matches by story id rather than Story.equals; if several entries share the id, the
            // last one found is removed and the others stay.
            if (ssRank.getStory().getStoryId().equals(story.getStoryId()))
                removedStory = ssRank;
        }

        if (null != removedStory)
            rankedStories.remove(removedStory);
    }
    
    public String daysRemaining(Date today) {
        // Yields "" when there is no end date and "0" when the start falls after the end.
        // Otherwise the DateUtil.diffDates result for end and today is clamped at zero, so a
        // result of -3 is reported as "0".
        if (this.endDate != null) {
            // Start date is after end date.
            if ((this.startDate != null) && (this.startDate.after(this.endDate)))
                return "0";

            long diff = DateUtil.diffDates(this.endDate, today);
            if (diff < 0) {
                diff = 0;
            }
            return Long.valueOf(diff).toString();
        }

        return "";
    }

}
