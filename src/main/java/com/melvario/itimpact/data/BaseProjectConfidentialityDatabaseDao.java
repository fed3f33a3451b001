package com.melvario.itimpact.data;

/**
 * T_ProjectConfidentiality: the confidentiality of each project and who may see it.
 */
public abstract class BaseProjectConfidentialityDatabaseDao extends BaseTableDatabaseDao<ProjectConfidentiality, ProjectConfidentialitySet>
	implements ProjectConfidentialityDao
{
	protected BaseProjectConfidentialityDatabaseDao()
	{
		// ProjectId is the only id, so findById, update and delete all address the row by project.
		super(ProjectConfidentiality.class, ProjectConfidentialitySet.class, "ProjectConfidentiality",
			new String[] {"ProjectId"},
			"Confidentiality", "AccessList");
	}
}
