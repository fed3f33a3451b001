/*
 * Service operations for ProjectType records. Each method that takes an argument checks it first,
 * then fetches the ProjectType DAO from PlatformDAOFactory and passes the fetch, listing, save or
 * delete on to it. A bad argument is logged at warn level and rejected with
 * IllegalArgumentException before any DAO is fetched. The DAO is looked up again on every call,
 * and nothing is kept between calls except the static logger.
 */
package com.borland.bms.platform.type.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.type.ProjectType;
import com.borland.bms.platform.type.ProjectTypeService;
import com.borland.bms.platform.type.dao.ProjectTypeDao;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectTypeServiceImpl implements ProjectTypeService {

    private static Logger logger = LoggerFactory.getLogger(ProjectTypeServiceImpl.class.getName());

    /**
     * Rejects ids that StringUtil.isBlank flags. The logged text prints "null" for a null id, so a
     * missing id can be told apart from an empty one in the log.
     */
    private void checkEmptyString(String id, String msg) {
        if (StringUtil.isBlank(id)) {
            logger.warn(msg + "(id = " + ((id == null) ? "null" : id) + ")");
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Unlike checkEmptyString, the log line here is fixed and does not include msg; only the
     * exception carries it.
     */
    private void checkNull(Object o, String msg) {
        if (o == null) {
            logger.warn("The passed object was null.");
            throw new IllegalArgumentException(msg);
        }
    }

    @Override
    public void deleteProjectType(String typeId) {
        checkEmptyString(typeId, "Empty typeId");
        ProjectTypeDao dao = PlatformDAOFactory.getProjectTypeDao();
        // Deletion goes through a lookup by id, so what happens when no row matches depends on
        // findById and delete.
        dao.delete(dao.findById(typeId));
    }

    @Override
    public void deleteProjectType(ProjectType projectType) {
        checkNull(projectType, "Null ProjectType object");
        ProjectTypeDao dao = PlatformDAOFactory.getProjectTypeDao();
        dao.delete(projectType);
    }

    @Override
    public List<ProjectType> getAllProjectTypes() {
        ProjectTypeDao dao = PlatformDAOFactory.getProjectTypeDao();
        // Asks findAll for every ProjectType ordered on the "name" property, passing the boolean
        // flag straight through.
        return dao.findAll(new String[] {"name"}, true);
    }

    @Override
    public ProjectType getProjectType(String typeId) {
        checkEmptyString(typeId, "Empty typeId");
        ProjectTypeDao dao = PlatformDAOFactory.getProjectTypeDao();
        return dao.findById(typeId);
    }

    @Override
    public ProjectType saveProjectType(ProjectType projectType) {
        checkNull(projectType, "Null ProjectType object");
        ProjectTypeDao dao = PlatformDAOFactory.getProjectTypeDao();
        // Returns what makePersistent returns rather than the argument, so callers should keep the
        // returned instance.
        return dao.makePersistent(projectType);
    }

}
