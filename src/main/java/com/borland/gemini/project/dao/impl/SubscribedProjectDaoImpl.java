package com.borland.gemini.project.dao.impl;

import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.project.dao.SubscribedProjectDao;
import com.borland.gemini.project.data.SubscribedProject;

/**
 * Takes all of its behavior from the generic DAO, bound to SubscribedProject.
 */
public class SubscribedProjectDaoImpl extends GenericDAOImpl<SubscribedProject> implements SubscribedProjectDao {

    public SubscribedProjectDaoImpl() {
        super(SubscribedProject.class);
    }
}
