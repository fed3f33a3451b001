/*
 * Binds the generic DAO implementation to TemplateTask by handing the entity class to the
 * superclass, so inherited operations target that type.
 */
package com.borland.bms.teamfocus.templatetask.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.templatetask.TemplateTask;
import com.borland.bms.teamfocus.templatetask.dao.TemplateTaskDao;

/**
 * dao impl
 */

public class TemplateTaskDaoImpl extends GenericDAOImpl<TemplateTask> implements TemplateTaskDao {
    protected TemplateTaskDaoImpl() {
        super(TemplateTask.class);
    }
}
