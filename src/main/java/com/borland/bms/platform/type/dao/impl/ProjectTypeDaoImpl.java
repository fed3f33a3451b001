/*
 * Binds the generic DAO implementation to ProjectType by handing its class to the superclass
 * constructor.
 */
package com.borland.bms.platform.type.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.type.ProjectType;
import com.borland.bms.platform.type.dao.ProjectTypeDao;

public class ProjectTypeDaoImpl extends GenericDAOImpl<ProjectType> implements ProjectTypeDao {
    protected ProjectTypeDaoImpl() {
        super(ProjectType.class);
    }
}
