/*
 * Ties the generic DAO implementation to ProjectStatus by handing its class to the superclass
 * constructor, and adds no methods.
 */
package com.borland.bms.platform.status.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.status.ProjectStatus;
import com.borland.bms.platform.status.dao.ProjectStatusDao;

public class ProjectStatusDaoImpl extends GenericDAOImpl<ProjectStatus>
    implements ProjectStatusDao {

    /**
     * Because this constructor is protected, only same-package code or subclasses can create it.
     */
    protected ProjectStatusDaoImpl() {
        super(ProjectStatus.class);
    }

}
