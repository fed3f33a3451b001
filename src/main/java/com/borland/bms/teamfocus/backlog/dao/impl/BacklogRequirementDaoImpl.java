/*
 * DAO for BacklogRequirement links, whose composite key pairs a backlog id with a story id. Moving
 * stories swaps each link from one backlog to the other by writing a new key rather than editing
 * the old one.
 */
package com.borland.bms.teamfocus.backlog.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.backlog.BacklogRequirement;
import com.borland.bms.teamfocus.backlog.dao.BacklogRequirementDao;

import java.util.List;

/**
 * Implementation of the BacklogRequirementDao interface.
 * 
 *
 */
public class BacklogRequirementDaoImpl extends GenericDAOImpl<BacklogRequirement> implements BacklogRequirementDao {

    /**
     * Constructor.
     */
    public BacklogRequirementDaoImpl() {
        super(BacklogRequirement.class);
    }

    @Override
    public void moveStories(String fromBacklogId, String toBacklogId, List<String> storyIds) {
        // For each story id, the source link is looked up by key, a new link keyed to the target
        // backlog is persisted, and only then is the source link deleted.
        for (String storyId : storyIds) {
            BacklogRequirement br = this.findById(new BacklogRequirement.PrimaryKey(fromBacklogId, storyId));
            // The new link gets only its key; other fields of the old link are not copied.
            BacklogRequirement newBr = new BacklogRequirement();
            newBr.setPrimaryKey(new BacklogRequirement.PrimaryKey(toBacklogId, storyId));
            this.makePersistent(newBr);
            this.delete(br);
        }
    }

}
