/*
 * Project metric that also reports a project's count of closed tasks.
 */
package com.borland.bms.teamfocus.metric;

import com.borland.bms.ppm.project.Project;

public interface ClosedTasksMetric extends GenericProjectMetric {

    int getClosedTasks(Project project);
}
