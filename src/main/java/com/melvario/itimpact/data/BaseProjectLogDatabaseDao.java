package com.melvario.itimpact.data;

import java.util.Map;

/**
 * T_ProjectLog: the log of the changes to each project.
 */
public abstract class BaseProjectLogDatabaseDao extends BaseTableDatabaseDao<ProjectLog, ProjectLogSet>
	implements ProjectLogDao
{
	protected BaseProjectLogDatabaseDao()
	{
		super(ProjectLog.class, ProjectLogSet.class, "ProjectLog", new String[] {"ProjectId", "LogId"},
			"UserId", "LogTime", "AttrName", "AttrValue", "ChangeComment");
	}

	/**
	 * Puts the entries the where clause picks into the map by log id, and returns the highest log
	 * id among them that is a number (0 when there is none).
	 */
	protected long load(Map<String, ProjectLog> projectLogMap, String whereClause, String[] params)
	{
		// Stays 0 when nothing matches or no log id is a number; "000000000007" counts as 7.
		long highestId = 0;
		for (ProjectLog projectLog : findList(whereClause, params))
		{
			// Keyed by getKey, which is the LogId; a repeated key replaces the earlier entry.
			projectLogMap.put(getKey(projectLog), projectLog);
			try
			{
				highestId = Math.max(highestId, Long.parseLong(projectLog.getLogId().trim()));
			}
			catch (NumberFormatException e)
			{
				// a log id that is no number does not count for the highest id
			}
		}
		return highestId;
	}
}
