/*
 * Contract for a per-project metric. It names its core data type, recomputes with or without
 * propagation and reports its value as a string, either by project id or estimated from a project.
 */
package com.borland.bms.teamfocus.metric;

import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;

public interface GenericProjectMetric {

    CoreData.CORE_DATA_TYPE getCoreDataType();

    void recompute(Project project) throws IllegalOperationException;

    void recompute(Project project, boolean propagateChange) throws IllegalOperationException;

    boolean isNumeric();

    String getValue(String projectId);

    String getEstimateValue(Project project);
}
