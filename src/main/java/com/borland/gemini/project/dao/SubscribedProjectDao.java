package com.borland.gemini.project.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.project.data.SubscribedProject;

/**
 * Gemini
 *
 */
public interface SubscribedProjectDao extends GenericDAO<SubscribedProject>
{
}
