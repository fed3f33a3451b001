/*
 * Counts the project category relations whose FullId property matches a given key by handing the
 * lookup to the generic DAO's count query.
 */
package com.borland.bms.ppm.project.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.project.ProjectCategoryRelation;
import com.borland.bms.ppm.project.dao.ProjectCategoryRelationDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectCategoryRelationDaoImpl extends GenericDAOImpl<ProjectCategoryRelation> implements
        ProjectCategoryRelationDao {
    // for logging class specific messages
    protected static Logger logger = LoggerFactory.getLogger(UserProjectAlertDaoImpl.class.getName());

    /**
     * Uses super(Class clazz) to initialize ProjectCategoryRelation Class.
     */
    public ProjectCategoryRelationDaoImpl() {
        super(ProjectCategoryRelation.class);
    }

    @Override
    public int getProjectCategoryRelationCount(String fullId) {
        // The property name is passed exactly as "FullId", and the count that getCountBy returns
        // is cast to int.
        return (int) getCountBy("FullId", fullId);

    }

}
