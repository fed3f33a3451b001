package com.borland.gemini.project.dao.impl;

import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.project.dao.ProjectCategoryRelationDao;
import com.borland.gemini.project.data.ProjectCategoryRelation;

/**
 * Takes all of its behavior from the generic DAO, bound to ProjectCategoryRelation.
 */
public class ProjectCategoryRelationDaoImpl extends GenericDAOImpl<ProjectCategoryRelation> implements ProjectCategoryRelationDao {

    /**
     * Binds the generic DAO to ProjectCategoryRelation by passing its class, which decides the
     * mapped type queried.
     */
    public ProjectCategoryRelationDaoImpl() {
        super(ProjectCategoryRelation.class);
    }
}
