package com.borland.gemini.project.dao.impl;

import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.project.dao.LegaDiscussionDao;
import com.borland.gemini.project.data.LegaDiscussion;

/**
 * Takes all of its behavior from the generic DAO, bound to LegaDiscussion.
 */
public class LegaDiscussionDaoImpl extends GenericDAOImpl<LegaDiscussion> implements LegaDiscussionDao {

    /**
     * Passes the entity class so the generic DAO knows which mapped type it handles.
     */
    public LegaDiscussionDaoImpl() {
        super(LegaDiscussion.class);
    }
}
