package com.borland.bms.ppm.computation;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectMetric;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The service class to expose APIs that let the clients access and 
 * fetch metrics information at the project level.
 */
public interface ProjectMetricService {

    /**
     * Persists the metric for a project.
     */
    public abstract void saveProjectMetric(ProjectMetric projectMetric);

    public abstract ProjectMetric getProjectMetric(ProjectMetric.PrimaryKey key);

    Date getProjectStartDate(String projectId);

    Date getProjectTargetDate(String projectId);

    BigDecimal getProjectPlannedManHours(String projectId);

    Money getProjectPlannedCost(String projectId);

    BigDecimal getProjectPercentage(String projectId);

    /**
     * Takes the whole Project, not an id.
     */
    BigDecimal getProjectPercentageEstimate(Project project);

}
