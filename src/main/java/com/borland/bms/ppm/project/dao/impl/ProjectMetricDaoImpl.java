package com.borland.bms.ppm.project.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.project.ProjectMetric;
import com.borland.bms.ppm.project.dao.ProjectMetricDao;

import java.util.List;

/**
 * DAO for project metrics, read through a named query.
 */
public class ProjectMetricDaoImpl extends GenericDAOImpl<ProjectMetric> implements ProjectMetricDao {
    /**
     * Uses super(Class clazz) to initialize ProjectMetric Class.
     */
    public ProjectMetricDaoImpl() {
        super(ProjectMetric.class);
    }

    /**
     * This query retrieves the <code>ProjectMetric </code> entities of the given project.
     */
    @Override
    public List<ProjectMetric> getProjectMetrics(String projectId) {
        // Null is rejected at once rather than being bound as the query parameter.
        if (null == projectId) {
            throw new IllegalArgumentException("Received null as projectId");
        }
        // Reads the rows through the named query getProjectMetrics, with the id bound as the
        // projectId parameter.
        return getSession(false).getNamedQuery("getProjectMetrics").setString("projectId", projectId).list();
    }
}
