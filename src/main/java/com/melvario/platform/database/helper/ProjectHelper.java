/*
 * Field-by-field copies between a TemplateProjectComponent and a ProjectComponent, one method for
 * each direction. Going from template to project, one fixed start-date dependency value is
 * rewritten, and the first entry of each resource list is replaced with a "newresource" marker.
 * The reverse copy carries every field across as it is and also sets the component and project
 * ids, which the forward copy leaves alone on the target. Values are passed through getters and
 * setters, so any shared objects are shared between the two components.
 */
package com.melvario.platform.database.helper;

import com.melvario.itimpact.data.ProjectComponent;
import com.melvario.itimpact.data.TemplateProjectComponent;

/**
 * Provides some helper methods for copying project components between
 * template and normal projects.
 */

public class ProjectHelper {

	public static void copyTemplateProjectComponent(TemplateProjectComponent tempPC, ProjectComponent pcNew) {
		pcNew.setStartDate(tempPC.getStartDate());
		pcNew.setStartDateDependencyAdjustment(tempPC.getStartDateDependencyAdjustment());
		pcNew.setStartDateDependency(tempPC.getStartDateDependency());
		// Only this one exact start-date dependency string is swapped for the other fixed value;
		// every other dependency, and null, is copied unchanged.
		if ("000000000000RRRRRRRRRRRR_START".equals(pcNew.getStartDateDependency())) {
			pcNew.setStartDateDependency("000000000000XXXXXXXXXXXX_START");
		}
		pcNew.setTargetDate(tempPC.getTargetDate());
		pcNew.setTargetDateDependency(tempPC.getTargetDateDependency());
		pcNew.setTargetDateDependencyAdjustment(tempPC.getTargetDateDependencyAdjustment());
		pcNew.setAdvancedRule(tempPC.getAdvancedRule());
		pcNew.setStatusId(tempPC.getStatusId());
		pcNew.setStatusName(tempPC.getStatusName());
		pcNew.setOwnerId(tempPC.getOwnerId());
		pcNew.setOwnerName(tempPC.getOwnerName());
		pcNew.setPriorityId(tempPC.getPriorityId());
		pcNew.setPriorityName(tempPC.getPriorityName());
		pcNew.setTypeId(tempPC.getTypeId());
		pcNew.setTypeName(tempPC.getTypeName());
		pcNew.setPlannedManHours(tempPC.getPlannedManHours());
		pcNew.setSpentManHoursModel(tempPC.getSpentManHoursModel());
		pcNew.setSpentManHours(tempPC.getSpentManHours());
		pcNew.setSkillClassId(tempPC.getSkillClassId());
		pcNew.setManHourCostCenterId(tempPC.getManHourCostCenterId());
		pcNew.setPercentage(tempPC.getPercentage());
		pcNew.setPercentageModel(tempPC.getPercentageModel());
		pcNew.setPlannedCost(tempPC.getPlannedCost());
		pcNew.setSpentCost(tempPC.getSpentCost());
		pcNew.setBudgetClassId(tempPC.getBudgetClassId());
		pcNew.setBudgetCostCenterId(tempPC.getBudgetCostCenterId());
		pcNew.setExpiredDate(tempPC.getExpiredDate());
		pcNew.setLastUpdated(tempPC.getLastUpdated());
		pcNew.setFlag(tempPC.getFlag());
		pcNew.setDynamicResources(tempPC.getDynamicResources());
		pcNew.setDurationModel(tempPC.getDurationModel());
		pcNew.setWorkloadDistModel(tempPC.getWorkloadDistModel());
		pcNew.setExternalId(tempPC.getExternalId());
		pcNew.setSummaryMode(tempPC.getSummaryMode());
		pcNew.setParentId(tempPC.getParentId());
		pcNew.setProperties(tempPC.getProperties());
		pcNew.setComponentName(tempPC.getComponentName());
		pcNew.setProjectName(tempPC.getProjectName());
		pcNew.setDescription(tempPC.getDescription());
		pcNew.setNotes(tempPC.getNotes());
		pcNew.setAdvancedIds(tempPC.getAdvancedIds());
		pcNew.setManHoursResourceList(tempPC.getManHoursResourceList());
		// Replace the leading resource id with a placeholder for a new resource
		if (pcNew.getManHoursResourceList() != null) {
			// Only the text before the first comma is replaced, e.g. "u1,5,10" becomes
			// "newresource,5,10", since indexOf gives 2 and substring(2) is ",5,10". A list with
			// no comma, such as "u1" or "", is kept unchanged.
			int index = pcNew.getManHoursResourceList().indexOf(",");
			if (index > -1) {
				pcNew.setManHoursResourceList("newresource"
						+ pcNew.getManHoursResourceList().substring(index));
			}
		}
		pcNew.setCostResourceList(tempPC.getCostResourceList());
		// The cost list gets the same treatment as the man-hours list: its leading entry becomes
		// "newresource" only when a comma follows it.
		if (pcNew.getCostResourceList() != null) {
			int index = pcNew.getCostResourceList().indexOf(",");
			if (index > -1) {
				pcNew.setCostResourceList("newresource"
						+ pcNew.getCostResourceList().substring(index));
			}
		}
		pcNew.setSyncData(tempPC.getSyncData());
		// The child list and task number are taken over as they stand, so references to other
		// components are not renumbered here.
		pcNew.setChildList(tempPC.getChildList());
		pcNew.setTaskNumber(tempPC.getTaskNumber());
	}

	/**
	 * The reverse direction does no rewriting. The start dependency and both resource lists are
	 * copied as they are, and the component and project ids are copied too, so the template takes
	 * on the project component's identity.
	 */
	public static void copyProjectComponent(ProjectComponent pcNew, TemplateProjectComponent tempPC) {
		tempPC.setComponentId(pcNew.getComponentId());
		tempPC.setProjectId(pcNew.getProjectId());
		tempPC.setStartDate(pcNew.getStartDate());
		tempPC.setStartDateDependency(pcNew.getStartDateDependency());
		tempPC.setStartDateDependencyAdjustment(pcNew
				.getStartDateDependencyAdjustment());
		tempPC.setTargetDate(pcNew.getTargetDate());
		tempPC.setTargetDateDependency(pcNew.getTargetDateDependency());
		tempPC.setTargetDateDependencyAdjustment(pcNew
				.getTargetDateDependencyAdjustment());
		tempPC.setAdvancedRule(pcNew.getAdvancedRule());
		tempPC.setStatusId(pcNew.getStatusId());
		tempPC.setStatusName(pcNew.getStatusName());
		tempPC.setOwnerId(pcNew.getOwnerId());
		tempPC.setOwnerName(pcNew.getOwnerName());
		tempPC.setPriorityId(pcNew.getPriorityId());
		tempPC.setPriorityName(pcNew.getPriorityName());
		tempPC.setTypeId(pcNew.getTypeId());
		tempPC.setTypeName(pcNew.getTypeName());
		tempPC.setPlannedManHours(pcNew.getPlannedManHours());
		tempPC.setSpentManHoursModel(pcNew.getSpentManHoursModel());
		tempPC.setSpentManHours(pcNew.getSpentManHours());
		tempPC.setSkillClassId(pcNew.getSkillClassId());
		tempPC.setManHourCostCenterId(pcNew.getManHourCostCenterId());
		tempPC.setPercentage(pcNew.getPercentage());
		tempPC.setPercentageModel(pcNew.getPercentageModel());
		tempPC.setPlannedCost(pcNew.getPlannedCost());
		tempPC.setSpentCost(pcNew.getSpentCost());
		tempPC.setBudgetClassId(pcNew.getBudgetClassId());
		tempPC.setBudgetCostCenterId(pcNew.getBudgetCostCenterId());
		tempPC.setExpiredDate(pcNew.getExpiredDate());
		tempPC.setLastUpdated(pcNew.getLastUpdated());
		tempPC.setFlag(pcNew.getFlag());
		tempPC.setDynamicResources(pcNew.getDynamicResources());
		tempPC.setDurationModel(pcNew.getDurationModel());
		tempPC.setWorkloadDistModel(pcNew.getWorkloadDistModel());
		tempPC.setExternalId(pcNew.getExternalId());
		tempPC.setSummaryMode(pcNew.getSummaryMode());
		tempPC.setParentId(pcNew.getParentId());
		tempPC.setProperties(pcNew.getProperties());
		tempPC.setComponentName(pcNew.getComponentName());
		tempPC.setProjectName(pcNew.getProjectName());
		tempPC.setDescription(pcNew.getDescription());
		tempPC.setNotes(pcNew.getNotes());
		tempPC.setAdvancedIds(pcNew.getAdvancedIds());
		tempPC.setManHoursResourceList(pcNew.getManHoursResourceList());
		tempPC.setCostResourceList(pcNew.getCostResourceList());
		tempPC.setSyncData(pcNew.getSyncData());
		tempPC.setChildList(pcNew.getChildList());
		tempPC.setTaskNumber(pcNew.getTaskNumber());
	}

}
