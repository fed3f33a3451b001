/*
 * Project metric that also reports a project's count of open tasks.
 */
package com.borland.bms.teamfocus.metric;

import com.borland.bms.ppm.project.Project;

public interface OpenTasksMetric extends GenericProjectMetric {

    int getOpenTasks(Project project);
}
