package com.borland.gemini.project.dao.impl;

import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.project.dao.ProjectSubscriptionDao;
import com.borland.gemini.project.data.ProjectSubscription;

/**
 * Takes all of its behavior from the generic DAO, bound to ProjectSubscription.
 */
public class ProjectSubscriptionDaoImpl extends GenericDAOImpl<ProjectSubscription> implements ProjectSubscriptionDao {

    /**
     * Passes ProjectSubscription's class so the generic DAO knows which mapped type it reads and
     * writes.
     */
    public ProjectSubscriptionDaoImpl() {
        super(ProjectSubscription.class);
    }
}
