/*
 * Checks arguments, then forwards each project status operation to the DAO that PlatformDAOFactory
 * returns at the moment of the call. Blank ids and null objects are logged as warnings and
 * rejected with IllegalArgumentException before the factory is asked for a DAO. The service keeps
 * no state beyond its logger.
 */
package com.borland.bms.platform.status.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.status.ProjectStatus;
import com.borland.bms.platform.status.ProjectStatusService;
import com.borland.bms.platform.status.dao.ProjectStatusDao;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Project Status Service Implementation
 */
public class ProjectStatusServiceImpl implements ProjectStatusService {

    private static Logger logger = LoggerFactory.getLogger(ProjectStatusServiceImpl.class.getName());

    /**
     * What counts as blank is decided by StringUtil.isBlank. The warning includes the id and
     * prints the word null when it is absent.
     */
    private void checkEmptyString(final String id, final String msg){
        if (StringUtil.isBlank(id)) {
            logger.warn(msg + "(id = " + (id == null ? "null" : id) +")");
            throw new IllegalArgumentException(msg);
        }
    }

    private void checkNull(final Object o, final String msg) {
        if (o == null) {
            logger.warn("The passed object was null.");
            throw new IllegalArgumentException(msg);
        }
    }

    public void deleteProjectStatus(String statusId) {
        checkEmptyString(statusId, "Empty statusId");

        ProjectStatusDao dao = PlatformDAOFactory.getProjectStatusDao();
        // Deleting by id looks the entity up first and passes the object it finds to delete. What
        // happens when no status has that id depends on the DAO's findById and delete.
        dao.delete(dao.findById(statusId));
    }

    public void deleteProjectStatus(ProjectStatus projectStatus) {
        checkNull(projectStatus, "Null ProjectStatus object");

        ProjectStatusDao dao = PlatformDAOFactory.getProjectStatusDao();
        dao.delete(projectStatus);
    }

    public List<ProjectStatus> getAllProjectStatuses() {
        ProjectStatusDao dao = PlatformDAOFactory.getProjectStatusDao();
        // Asks the DAO for all statuses, ordered by the name property.
        return dao.findAll(new String[]{"name"}, true);
    }

    public ProjectStatus getProjectStatus(String statusId) {
        checkEmptyString(statusId, "Empty statusId");

        ProjectStatusDao dao = PlatformDAOFactory.getProjectStatusDao();
        return dao.findById(statusId);
    }

    public ProjectStatus saveProjectStatus(ProjectStatus projectStatus) {
        checkNull(projectStatus, "Null ProjectStatus object");

        ProjectStatusDao dao = PlatformDAOFactory.getProjectStatusDao();
        return dao.makePersistent(projectStatus);
    }

}
