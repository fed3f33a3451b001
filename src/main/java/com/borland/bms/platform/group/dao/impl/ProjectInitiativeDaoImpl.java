/*
 * Concrete DAO for ProjectInitiative entities; all of its behaviour comes from GenericDAOImpl,
 * which receives the entity class through the constructor.
 */
package com.borland.bms.platform.group.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.group.ProjectInitiative;
import com.borland.bms.platform.group.dao.ProjectInitiativeDao;

public class ProjectInitiativeDaoImpl extends GenericDAOImpl<ProjectInitiative> implements ProjectInitiativeDao {

    protected ProjectInitiativeDaoImpl() {
        super(ProjectInitiative.class);
    }

}
