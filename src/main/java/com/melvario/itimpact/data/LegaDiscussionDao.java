package com.melvario.itimpact.data;

import com.borland.gemini.project.data.LegaDiscussion;

import java.util.Map;

/**
 * The DAO of T_LegaDiscussion that DaoFactory hands out.
 */
public interface LegaDiscussionDao extends TableDao<LegaDiscussion, LegaDiscussionSet>
{
	/**
	 * The discussions of the whole project, for every component.
	 */
	LegaDiscussionSet getLegaDiscussionSet(String projectId);

	/**
	 * Only the discussions of one component of the project.
	 */
	LegaDiscussionSet getLegaDiscussionSet(String projectId, String componentId);

	/** Maps the id of each component of the project that has discussions to "". */
	Map getHasLegaDiscussionMap(String projectId);
}
