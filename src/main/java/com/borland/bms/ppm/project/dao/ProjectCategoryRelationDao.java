package com.borland.bms.ppm.project.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.project.ProjectCategoryRelation;

/**
 * DAO for links between projects and custom categories.
 */
public interface ProjectCategoryRelationDao extends GenericDAO<ProjectCategoryRelation> {

    /**
     * Return count of project category relation to a given project field.
     * 
     * @param fullId- the key of T_custom_metric table.
     * @return count.
     */
    int getProjectCategoryRelationCount(String fullId);

}
