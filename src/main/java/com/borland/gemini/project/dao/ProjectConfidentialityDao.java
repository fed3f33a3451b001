package com.borland.gemini.project.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.project.data.ProjectConfidentiality;

/**
 * Gemini
 *
 */
public interface ProjectConfidentialityDao extends GenericDAO<ProjectConfidentiality>
{
}
