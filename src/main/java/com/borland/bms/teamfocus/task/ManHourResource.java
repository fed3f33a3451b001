/*
 * Holds a resource assignment on a task: the user or skill class, status, planned, remaining and
 * spent distribution models, percentage and hours. Status and models are stored as id strings and
 * converted back to enums or PlannedModel on read. Hours live in the inherited plannedValue,
 * spentValue and remainingValue. setPlannedModel also writes plannedValue, so planned hours and
 * the planned model value share one field. getIndividualManHourResourceSet rebuilds per-user hours
 * through TaskResourceCalculationHelper on every call.
 */
package com.borland.bms.teamfocus.task;

import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.project.Project;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

/**
 * Represents a Resource
 */
public final class ManHourResource extends TaskResource {

    private String userId;
    /**
     * Holds the resource status id string. null means no status.
     */
    private String statusId;
    private String skillClassId;
    private String plannedModel;
    private String remainingModel;
    private String percentage;
    private String spentModel;

    private Set<IndividualManHourResource> individualManHourResourceSet;
    private String plannedManualDistribution;

    /**
     * Set the resource status associated with the assignment of this resource to the task.
     * For the text-based columns, a null value is used to indicate "no status"
     *
     * @param statusId
     */
    public final void setStatusId(Project.RESOURCE_STATUS statusId) {
        if (statusId == null) {
            this.statusId = null;
        } else {
            this.statusId = statusId.getResourceStatusId();
        }
    }

    public final Project.RESOURCE_STATUS getStatusId() {
        // An id that fromResourceStatusId rejects is printed and returned as null rather than
        // thrown.
        if (this.statusId != null) {
            try {
                return Project.RESOURCE_STATUS.fromResourceStatusId(this.statusId);
            } catch (Exception e) {
                System.out.println("invalid status " + this.statusId);
                return null;
            }
        }
        return null;
    }

    public final String getUserId() {
        return StringUtil.emptyToNull(userId);
    }

    public final void setUserId(String UserId) {
        this.userId = UserId;
    }

    public final boolean isStatusRejected() {
        if (this.statusId == null) {
            return false;
        } else {
            // This path does not catch, so an id that fromResourceStatusId rejects raises its
            // exception from here.
            return Project.RESOURCE_STATUS.REJECTED_STATUS.equals(Project.RESOURCE_STATUS.fromResourceStatusId(this.statusId));
        }
    }

    public String getSkillClassId() {
        return StringUtil.emptyToNull(skillClassId);
    }

    public void setSkillClassId(String skillClassId) {
        // Stores empty as null here, while setUserId and setPercentage store input as given and
        // convert empty to null only on read.
        this.skillClassId = StringUtil.emptyToNull(skillClassId);
    }

    public PlannedModel getPlannedModel() {
        // Parses the stored string of type id, separator and value, returning null for blank or
        // unknown types.
        return PlannedModel.getPlannedModel(plannedModel);
    }

    public void setPlannedModel(PlannedModel plannedModel) {
        if (plannedModel == null) {
            this.plannedModel = null;
            this.plannedValue = null;
        } else {
            // The stored form is the type id plus "_" and the value when one is set. plannedValue
            // takes the model value, overwriting any planned hours set before.
            this.plannedModel = plannedModel.toString();
            this.plannedValue = plannedModel.getModelValue();
        }
    }

    public TaskResource.REMAINING_MODEL_TYPE getRemainingModel() {
        if (!StringUtil.isBlank(remainingModel)) {
            try {
                // An unrecognized stored id yields null.
                return TaskResource.REMAINING_MODEL_TYPE.fromWorkloadDistributionModelString(this.remainingModel);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public void setRemainingModel(REMAINING_MODEL_TYPE remainingModel) {
        if (remainingModel == null) {
            this.remainingModel = null;
        } else {
            this.remainingModel = remainingModel.getRemainingModelTypeId();
        }
    }

    public String getPercentage() {
        return StringUtil.emptyToNull(percentage);
    }

    public void setPercentage(String Percentage) {
        this.percentage = Percentage;
    }

    public TaskResource.SPENT_MODEL_TYPE getSpentModel() {
        if (!StringUtil.isBlank(spentModel)) {
            // Unlike getRemainingModel, any exception from the conversion is not caught and
            // reaches the caller.
            return TaskResource.SPENT_MODEL_TYPE.fromWorkloadDistributionModelString(this.spentModel);
        }
        return null;
    }

    public void setSpentModel(SPENT_MODEL_TYPE SpentModel) {
        if (SpentModel == null) {
            this.spentModel = null;
        } else {
            this.spentModel = SpentModel.getSpentModelTypeId();
        }
    }

    public final BigDecimal getPlannedHours() {
        try {
            // A stored value that cannot be parsed is printed and read as zero. The spent and
            // remaining getters below have no such guard.
            return NumberFormatUtil.convertToBigDecimal(plannedValue);
        } catch (Exception e) {
            System.out.println("invalid planned value '" + plannedValue + "'");
            return BigDecimal.ZERO;
        }
    }

    public final void setPlannedHours(BigDecimal plannedHrs) {
        // Stored as a string through convertFromBigDecimal with 2 as its argument, the same call
        // the cost setters use.
        this.plannedValue = NumberFormatUtil.convertFromBigDecimal(plannedHrs, 2);
    }

    public final BigDecimal getSpentHours() {
        return NumberFormatUtil.convertToBigDecimal(spentValue);
    }

    public final void setSpentHours(BigDecimal spentHrs) {
        this.spentValue = NumberFormatUtil.convertFromBigDecimal(spentHrs, 2);
    }

    public final BigDecimal getRemainingHours() {
        return NumberFormatUtil.convertToBigDecimal(remainingValue);
    }

    public final void setRemainingHours(BigDecimal remainingHrs) {
        this.remainingValue = NumberFormatUtil.convertFromBigDecimal(remainingHrs, 2);
    }

    public final boolean isAllTeamMembers() {
        // getUserId returns null for an empty id as well, so both give false before the fixed-id
        // comparison.
        if (null == getUserId()) {
            return false;
        }

        return getUserId().equals("200000000000");
    }

    public final boolean isAllCostCenterResources() {
        if (null == getUserId()) {
            return false;
        }

        return getUserId().equals("200000000001");
    }

    public String getPlannedManualDistribution() {
        return StringUtil.emptyToNull(plannedManualDistribution);
    }

    public void setPlannedManualDistribution(String hourList) {
        this.plannedManualDistribution = hourList;
    }

    public final void addIndividualManHourResource(IndividualManHourResource imhr) {
        // The set is created on first add.
        if (this.individualManHourResourceSet == null) {
            this.individualManHourResourceSet = new HashSet<IndividualManHourResource>();
        }
        this.individualManHourResourceSet.add(imhr);
    }

    public final Set<IndividualManHourResource> getIndividualManHourResourceSet() {
        // The set is emptied before the helper runs on this resource's task, so the returned set
        // holds only what is added during that run and earlier additions are lost.
        if (this.individualManHourResourceSet == null) {
            this.individualManHourResourceSet = new HashSet<IndividualManHourResource>();
        } else {
            this.individualManHourResourceSet.clear();
        }

        TaskResourceCalculationHelper trHelper = new TaskResourceCalculationHelper();
        trHelper.calculateManHourResources(this.getTask());
        return this.individualManHourResourceSet;
    }

	public void accept(TaskVisitor visitor) {
		visitor.visit(this);
	}

}
