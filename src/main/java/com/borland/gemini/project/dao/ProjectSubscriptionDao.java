package com.borland.gemini.project.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.project.data.ProjectSubscription;

/**
 * Gemini
 *
 */
public interface ProjectSubscriptionDao extends GenericDAO<ProjectSubscription>
{
}
