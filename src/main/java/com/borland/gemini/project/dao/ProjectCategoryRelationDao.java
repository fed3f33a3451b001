package com.borland.gemini.project.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.project.data.ProjectCategoryRelation;

/**
 * Gemini
 *
 */
public interface ProjectCategoryRelationDao extends GenericDAO<ProjectCategoryRelation>
{
}
