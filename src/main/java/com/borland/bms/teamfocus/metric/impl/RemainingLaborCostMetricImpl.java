/*
 * Computes remaining labor cost as a metric, as remaining hours times each resource's labor rate.
 * Two visitors feed the inherited base labor-cost logic: one prices man-hour resources through the
 * user service, and the other reads the stored remaining labor cost from a task metric.
 * updateTaskMetric stores a task's fresh estimate in its task metric and reports whether it
 * changed. The getters read persisted task or project metrics.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.metric.RemainingLaborCostMetric;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;

import java.math.BigDecimal;

public class RemainingLaborCostMetricImpl extends BaseLaborCostMetricImpl
		implements RemainingLaborCostMetric {
	
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.REMAINING_LABOR_COST;
    }	
	
    class RemainingLaborCostTaskVisitor extends LaborCostTaskVisitor{
        public RemainingLaborCostTaskVisitor(Project project) {
            super(project);
        }
        
        public Money getLaborCost(ManHourResource mhr){
            // The rate is looked up per user and skill class. Missing remaining hours count as
            // zero, but a missing rate yields null instead of a cost. Example: 8 remaining hours
            // at a rate of 50 give a Money of 400.
            BigDecimal laborRate = ServiceFactory.getInstance().getUserService().getLaborRate(mhr.getUserId(), mhr.getSkillClassId());
            
            BigDecimal resrcHours = mhr.getRemainingHours();
            resrcHours = (null!=resrcHours ? resrcHours : BigDecimal.valueOf(0));
            if (laborRate == null) {
                return null;
            }
            BigDecimal laborCost = resrcHours.multiply(laborRate);
            return new Money(laborCost);
            
        }
    }
    
    class RemainingLaborCostFromMetricsTaskVisitor extends LaborCostFromMetricsTaskVisitor{
        public RemainingLaborCostFromMetricsTaskVisitor(Project project) {
            super(project);
        }

        public Money getLaborCost(TaskMetric tm){
        	// A missing task metric yields null.
        	if (tm == null) {
        		return null;
        	}
            return tm.getRemainingLaborCost();
        }
    }	

    protected LaborCostFromMetricsTaskVisitor createMetricsTaskVisitor(Project project) {
        return new RemainingLaborCostFromMetricsTaskVisitor(project);
    }

	protected LaborCostTaskVisitor createTaskVisitor(Project project) {
		return new RemainingLaborCostTaskVisitor(project);
	}

	protected boolean updateTaskMetric(Task task) {
		// Reading the old value first lets isModified compare it with the estimate just written.
		Money oldValue = task.getTaskMetric().getRemainingLaborCost();
		Money newValue = getEstimateRemainingLaborCost(task);
		task.getTaskMetric().setRemainingLaborCost(newValue);

		return isModified(oldValue, newValue);
	}

	public Money getEstimateRemainingLaborCost(Task task)
	{
		return getEstimateLaborCost(task);
	}
	
	public Money getEstimateRemainingLaborCost(Project project){
		return getEstimateLaborCost(project);
	}

	public Money getRemainingLaborCost(String projectId, String taskId) {
		// Returns null unless both ids are given and a task metric exists for them.
		if(null !=projectId && null != taskId) {
			TaskMetric tm = getTaskMetric(projectId, taskId);
			if(null != tm)
				return tm.getRemainingLaborCost();
		}
		return null;
	}

	public Money getRemainingLaborCost(String projectId) {
		if(null !=projectId) {
			// The project metric's numeric value is wrapped in Money.
			ProjectCoreMetric pm = getProjectCoreMetric(projectId); 
			if(pm != null)
					return new Money(pm.getNumericValue());
		}
		return null;
	}
	
}
