package com.borland.gemini.project.dao.impl;

import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.project.dao.ProjectConfidentialityDao;
import com.borland.gemini.project.data.ProjectConfidentiality;

/**
 * Takes all of its behavior from the generic DAO, bound to ProjectConfidentiality.
 */
public class ProjectConfidentialityDaoImpl extends GenericDAOImpl<ProjectConfidentiality> implements ProjectConfidentialityDao {

    /**
     * Binds the generic DAO to ProjectConfidentiality by passing its class, which decides the
     * mapped type queried.
     */
    public ProjectConfidentialityDaoImpl() {
        super(ProjectConfidentiality.class);
    }
}
