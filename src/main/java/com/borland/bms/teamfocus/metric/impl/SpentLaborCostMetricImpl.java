/*
 * Computes spent labor cost as a metric, as spent hours times each resource's labor rate. One
 * visitor prices man-hour resources through the user service, and the other reads the stored spent
 * labor cost from a task metric; both feed the inherited base labor-cost logic. updateTaskMetric
 * stores a task's estimate in its task metric and reports whether it changed. The getters read
 * persisted task or project metrics.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.metric.SpentLaborCostMetric;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;

import java.math.BigDecimal;

public class SpentLaborCostMetricImpl extends
		BaseLaborCostMetricImpl implements SpentLaborCostMetric {

    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.SPENT_LABOR_COST;
    }	

    class SpentLaborCostTaskVisitor extends LaborCostTaskVisitor{
        public SpentLaborCostTaskVisitor(Project project) {
            super(project);
        }
        
        public Money getLaborCost(ManHourResource mhr){
            // The rate is found per user and skill class. Null spent hours count as zero, yet a
            // null rate yields null rather than a zero cost. Example: 12 spent hours at a rate of
            // 40 give a Money of 480.
            BigDecimal laborRate = ServiceFactory.getInstance().getUserService().getLaborRate(mhr.getUserId(), mhr.getSkillClassId());
            
            BigDecimal resrcHours = mhr.getSpentHours();
            resrcHours = (null!=resrcHours ? resrcHours : BigDecimal.valueOf(0));
            if (laborRate == null) {
                return null;
            }
            BigDecimal laborCost = resrcHours.multiply(laborRate);
            return new Money(laborCost);
        }
    }
    
    class SpentLaborCostFromMetricsTaskVisitor extends LaborCostFromMetricsTaskVisitor{
        public SpentLaborCostFromMetricsTaskVisitor(Project project) {
            super(project);
        }

        public Money getLaborCost(TaskMetric tm){
        	// A missing task metric yields null.
        	if (tm == null) {
        		return null;
        	}
            return tm.getSpentLaborCost();
        }
    }
	
	protected LaborCostFromMetricsTaskVisitor createMetricsTaskVisitor(Project project) {
		return new SpentLaborCostFromMetricsTaskVisitor(project);
	}

	protected LaborCostTaskVisitor createTaskVisitor(Project project) {
		return new SpentLaborCostTaskVisitor(project);
	}

	protected boolean updateTaskMetric(Task task) {
		// The old value is read before the setter runs, so isModified can compare it with the new
		// estimate.
		Money oldValue = task.getTaskMetric().getSpentLaborCost();
		Money newValue = getEstimateSpentLaborCost(task);
		task.getTaskMetric().setSpentLaborCost(newValue);

		return isModified(oldValue, newValue);
	}

	public Money getEstimateSpentLaborCost(Task task)
	{
		return getEstimateLaborCost(task);
	}

	
	public Money getEstimateSpentLaborCost(Project project){
		return getEstimateLaborCost(project);
	}


	public Money getSpentLaborCost(String projectId, String taskId) {
		if(null == projectId && taskId == null) return null;
		TaskMetric tm = getTaskMetric(projectId, taskId);
		return tm == null ? null : tm.getSpentLaborCost();
	}


	public Money getSpentLaborCost(String projectId) {
		// Returns null for a null id or a missing project core metric; otherwise it returns the
		// numeric value wrapped in Money.
		if(null == projectId) return null;
		ProjectCoreMetric pm = getProjectCoreMetric(projectId); 
		return pm == null ? null : new Money(pm.getNumericValue());
	}
	
}
