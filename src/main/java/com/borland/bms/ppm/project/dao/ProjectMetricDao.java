package com.borland.bms.ppm.project.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.project.ProjectMetric;

import java.util.List;

/**
 * interface for DAO to perform operations on <code>ProjectMetric</code> entities retrieved from the underlying
 * persistence mechanism.
 */

public interface ProjectMetricDao extends GenericDAO<ProjectMetric> {
    /**
     * method to retrieve <code>ProjectMetric</code> entities of the given project.
     * 
     * @param projectId
     *        id of the project to search project metrics for.
     * @return <code>List</code> of <code>ProjectMetric</code> entities of the given project
     */

    public List<ProjectMetric> getProjectMetrics(String projectId);

}
