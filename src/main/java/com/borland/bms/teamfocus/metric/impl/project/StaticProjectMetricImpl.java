/*
 * Base for project metrics whose getValue loads the project through the ProjectService fetched at
 * construction and returns getEstimateValue on each call. Recomputing only publishes a
 * ProjectCoreMetricChangedEvent with the project id and this metric's core data type, and does
 * nothing when dependencies are excluded.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.computation.event.ProjectCoreMetricChangedEvent;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectService;

public abstract class StaticProjectMetricImpl extends BaseProjectMetricImpl {
    protected ProjectService projectService = ServiceFactory.getInstance().getProjectService();

    @Override
    public String getValue(String projectId) {
        Project project = projectService.getProject(projectId);
        return getValue(project);
    }

    public String getValue(Project project) {
        return getEstimateValue(project);
    }

    @Override
    public void recompute(Project project) {
        // The single-argument form always publishes the change event.
        recompute(project, true);
    }

    @Override
    public void recompute(Project project, boolean includeDependencies) {

        if (includeDependencies) {
            ProjectCoreMetricChangedEvent pcmChangedEvent = new ProjectCoreMetricChangedEvent(project.getId(),
                    getCoreDataType(), null, null);

            ServiceFactory.getInstance().getFrameworkService().publish(pcmChangedEvent);

        }
    }
}
