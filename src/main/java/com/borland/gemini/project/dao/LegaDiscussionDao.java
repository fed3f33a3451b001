package com.borland.gemini.project.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.project.data.LegaDiscussion;

/**
 * Gemini
 *
 */
public interface LegaDiscussionDao extends GenericDAO<LegaDiscussion>
{
}
