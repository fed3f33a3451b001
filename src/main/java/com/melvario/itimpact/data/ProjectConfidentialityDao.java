package com.melvario.itimpact.data;

/**
 * The DAO of T_ProjectConfidentiality that DaoFactory hands out.
 */
public interface ProjectConfidentialityDao extends TableDao<ProjectConfidentiality, ProjectConfidentialitySet>
{
	/** The project's confidentiality, or a new empty one when none is stored. */
	ProjectConfidentiality getProjectConfidentiality(String projectId);
}
