/*
 * Typed data-access contract for TemplateTask entities, inheriting all operations from GenericDAO.
 */
package com.borland.bms.teamfocus.templatetask.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.templatetask.TemplateTask;

public interface TemplateTaskDao extends GenericDAO<TemplateTask> {
}
