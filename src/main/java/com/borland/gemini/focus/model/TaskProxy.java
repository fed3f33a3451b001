/*
 * Wraps a ProjectComponent so the UI can read and edit a task's name, description, status, ids,
 * resource list and dates through one object, with a writable flag guarding each setter that
 * writes to the component. A proxy built around an existing component starts read-only;
 * makeWritable and clone first copy the component's string attributes, so edits land on a copy
 * rather than on the component that was passed in. Dates are kept on the component as strings and
 * parsed back into Date objects on read.
 */
package com.borland.gemini.focus.model;

import com.borland.gemini.focus.util.TaskResourceMember;
import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.util.CommonFunctions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This is a succinct class to encapsulate the elements of a task used by the UI.
 */
public class TaskProxy {
    /**
     * Maximum character lengths; only the name and description limits are applied here, by
     * truncateAttributes.
     */
    public static final int NAME_MAX_LENGTH = 75;
    public static final int STATUS_MAX_LENGTH = 255;
    public static final int DESCRIPTION_MAX_LENGTH = 4000;
    public static final int STORYID_MAX_LENGTH = -1;
    public static final int TASKID_MAX_LENGTH = -1;
    public static final int ESTIMATED_EFFORT_MAX_LENGTH = 12;
    public static final int SPENT_EFFORT_MAX_LENGTH = 12;
    public static final int REMAINING_EFFORT_MAX_LENGTH = 12;

    /**
     * Twelve-digit, zero-padded status ids, the same shape JdbcDaoHelper.getNextId produces.
     */
    public static String TASK_NOTSTARTED = "000000000001";
    public static String TASK_STARTED    = "000000000002";
    public static String TASK_COMPLETED  = "000000000003";
    public static String TASK_CANCELLED  = "000000000004";

    /**
     * Parses the stored start and target date strings; text that cannot be parsed as yyyy-MM-dd
     * makes the date getters return null.
     */
    public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    ProjectComponent projectComponent = null;
    /**
     * When false, each setter that calls checkWritable throws a RuntimeException; getters work
     * either way.
     */
    boolean writable = false;
    /**
     * Starts empty; the setter stores the caller's list itself, so a null list or later changes to
     * that list show through the getter.
     */
    List<TaskResourceMember> unmappedResouces = new ArrayList<TaskResourceMember>();

    public TaskProxy() {
        projectComponent = new ProjectComponent();
        writable = true;
    }

    /**
     * Wraps the caller's component without copying it and marks the proxy read-only until
     * makeWritable is called.
     */
    public TaskProxy(ProjectComponent projComp) {
        projectComponent = projComp;
        writable = false;
    }

    public ProjectComponent getProjectComponent() {
        return projectComponent;
    }

    /**
     * Neither copies the component nor checks the flag; passing true lets later setters change
     * this exact object.
     */
    public void setProjectComponent(ProjectComponent projectComponent, boolean writable) {
        this.projectComponent = projectComponent;
        this.writable = writable;
    }

    public void setName(String name) {
        checkWritable();
        projectComponent.setComponentName(name);
    }

    public String getName() {
        return projectComponent.getComponentName();
    }

    public void setDescription(String desc) {
        checkWritable();
        projectComponent.setDescription(desc);
    }

    public String getDescription() {
        return projectComponent.getDescription();
    }

    public void setStatusId(String statusId) {
        checkWritable();
        projectComponent.setStatusId(statusId);
    }

    public String getStatusId() {
        return projectComponent.getStatusId();
    }

    public String getStatusName() {
        return projectComponent.getStatusName();
    }

    public void setExternalId(String extId) {
        checkWritable();
        projectComponent.setExternalId(extId);
    }

    public void setId(String id) {
        checkWritable();
        projectComponent.setComponentId(id);
    }

    public String getProjectId() {
        return projectComponent.getProjectId();
    }

    public void setProjectId(String projectId) {
        checkWritable();
        projectComponent.setProjectId(projectId);
    }

    public String getId() {
        return projectComponent.getComponentId();
    }

    public String getManHoursResourceList() {
        return projectComponent.getManHoursResourceList();
    }

    public void setManHoursResourceList(String list) {
        checkWritable();
        projectComponent.setManHoursResourceList(list);
    }

    public Object getTaskResourceSet() {
        return projectComponent.getTaskResourceSet();
    }

    /**
     * CommonFunctions turns the date into a string, while getStartDate reads it back with the
     * yyyy-MM-dd formatter, so the two formats must agree for a round trip.
     */
    public void setStartDate(Date start) {
        checkWritable();

        String formattedDate = CommonFunctions.getDateStringFromDate(start);
        projectComponent.setStartDate(formattedDate);
    }

    public Date getStartDate() {
        String dateStart = projectComponent.getStartDate();
        if (dateStart == null) return null;
        try {
            return formatter.parse(dateStart);
        } catch (ParseException e) {
            return null;
        }
    }

    public void setEndDate(Date start) {
        checkWritable();

        String formattedDate = CommonFunctions.getDateStringFromDate(start);
        projectComponent.setTargetDate(formattedDate);
    }

    public Date getEndDate() {
        String dateStart = projectComponent.getTargetDate();
        if (dateStart == null) return null;
        try {
            return formatter.parse(dateStart);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The copy is always writable and holds this component's string attributes, so editing it
     * leaves this proxy untouched; the unmapped resource list is not carried over.
     */
    public TaskProxy clone() {
        TaskProxy t = new TaskProxy();
        t.projectComponent = projectComponent.copyStringAttrs();
        t.writable = true;
        return t;
    }

    /**
     * Copy-on-write: only the first call on a read-only proxy copies the component; after that,
     * setters and getProjectComponent work on the copy, not the original.
     */
    public void makeWritable() {
        if( ! writable) {
            writable = true;
            projectComponent = projectComponent.copyStringAttrs();
        }
    }

    public boolean isWritable() {
        return writable;
    }

    private void checkWritable() {
        if( ! writable) {
            throw new RuntimeException("Task or ProjectComponent is not writable.");
        }
    }

    public void setUnmappedResourceMembers(List<TaskResourceMember> list) {
        unmappedResouces = list;
    }

    public List<TaskResourceMember> getUnmappedResourceMembers() {
        return unmappedResouces;
    }

    /**
     * Cuts an over-long name or description to its limit, e.g. a 90-character name keeps its first
     * 75 characters; because it goes through the setters, an over-long value on a read-only proxy
     * throws.
     */
    public void truncateAttributes() {
        String attr = getName();
        if(null != attr && attr.length() > NAME_MAX_LENGTH) {
            setName(  attr.substring(0, NAME_MAX_LENGTH));
        }

        attr = getDescription();
        if(null != attr && attr.length() > DESCRIPTION_MAX_LENGTH) {
            setDescription(attr.substring(0, DESCRIPTION_MAX_LENGTH));
        }

    }
}
