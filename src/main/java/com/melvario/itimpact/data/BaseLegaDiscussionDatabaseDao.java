/*
 * Maps discussion entries onto their table, using the LegaDiscussion type from another package;
 * LogId alone is the key, and project, component, time, user, comment and tag follow.
 */
package com.melvario.itimpact.data;

import com.borland.gemini.project.data.LegaDiscussion;

/**
 * T_LegaDiscussion: the discussion entries of projects and tasks.
 */
public abstract class BaseLegaDiscussionDatabaseDao extends BaseTableDatabaseDao<LegaDiscussion, LegaDiscussionSet>
	implements LegaDiscussionDao
{
	protected BaseLegaDiscussionDatabaseDao()
	{
		super(LegaDiscussion.class, LegaDiscussionSet.class, "LegaDiscussion", new String[] {"LogId"},
			"ProjectId", "ComponentId", "LogTime", "UserId", "Comment", "Tag");
	}
}
