/*
 * Serves stored project metric records and derived project figures. ProjectMetric rows are read
 * and written through the project metric DAO, keyed by a project id and computation id pair. Start
 * date, target date, planned hours, planned cost and completion percentages are each delegated to
 * the matching metric object from MetricFactory, with the project id or project passed on
 * unchanged.
 */
package com.borland.bms.ppm.computation.impl;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.computation.ProjectMetricService;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectMetric;
import com.borland.bms.teamfocus.metric.MetricFactory;

import java.math.BigDecimal;
import java.util.Date;

public class ProjectMetricServiceImpl implements ProjectMetricService {
    @Override
    public ProjectMetric getProjectMetric(ProjectMetric.PrimaryKey ppmPk) {
        if (ppmPk == null)
            throw new IllegalArgumentException("Invalid (null) ProjectMetric Key");

        // Both parts of the composite key must be set before the lookup. Only null is refused; an
        // empty string is passed through to the DAO.
        if ((ppmPk.getComputationId() == null) || (ppmPk.getProjectId() == null))
            throw new IllegalArgumentException("Invalid ProjectMetric Key: Project Id and Computation Id must have non-null values");

        return PPMDAOFactory.getProjectMetricDao().findById(ppmPk);
    }

    @Override
    public void saveProjectMetric(ProjectMetric pm) {
        // Only null is refused. The object goes to the DAO without further checks, and the DAO's
        // returned instance is not handed back to the caller.
        if (pm == null)
            throw new IllegalArgumentException("Invalid (null) ProjectMetric object.");

        PPMDAOFactory.getProjectMetricDao().makePersistent(pm);
    }

    @Override
    public Date getProjectStartDate(String projectId) {
        return MetricFactory.getStartDateMetric().getStartDate(projectId);
    }

    @Override
    public Date getProjectTargetDate(String projectId) {
        return MetricFactory.getTargetDateMetric().getTargetDate(projectId);
    }

    @Override
    public BigDecimal getProjectPlannedManHours(String projectId) {
        return MetricFactory.getPlannedHoursMetric().getPlannedHours(projectId);
    }

    @Override
    public Money getProjectPlannedCost(String projectId) {
        return MetricFactory.getPlannedCostMetric().getPlannedCost(projectId);
    }

    @Override
    public BigDecimal getProjectPercentage(String projectId) {
        return MetricFactory.getPercentageCompletionMetric().getProjectPercentageCompletion(projectId);
    }

    /**
     * Unlike getProjectPercentage, this takes the whole Project rather than an id and asks the
     * completion metric for its estimate figure.
     */
    @Override
    public BigDecimal getProjectPercentageEstimate(Project project) {
        return MetricFactory.getPercentageCompletionMetric().getEstimatePercentageCompletion(project);
    }
}
