/*
 * Service layer for project initiatives that checks its arguments and then hands each request to
 * the ProjectInitiativeDao obtained from PlatformDAOFactory. Blank ids and null objects are logged
 * at warn level and rejected with IllegalArgumentException before any DAO is touched. The DAO is
 * fetched from the factory on every call, so the class keeps no state beyond its logger.
 */
package com.borland.bms.platform.group.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.group.ProjectInitiative;
import com.borland.bms.platform.group.ProjectInitiativeService;
import com.borland.bms.platform.group.dao.ProjectInitiativeDao;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectInitiativeServiceImpl implements ProjectInitiativeService {

    private static Logger logger = LoggerFactory.getLogger(ProjectInitiativeServiceImpl.class.getName());

    /**
     * Rejects ids that are null, empty or blank as StringUtil.isBlank decides; the log line
     * appends the id, printing the word null for a null one, while the thrown message is msg
     * alone.
     */
    private void checkEmptyString(String id, String msg) {
        if (StringUtil.isBlank(id)) {
            logger.warn(msg + "(id = " + ((id == null) ? "null" : id) + ")");
            throw new IllegalArgumentException(msg);
        }
    }

    private void checkNull(Object o, String msg) {
        if (o == null) {
            logger.warn("The passed object was null.");
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void deleteProjectInitiative(String initiativeId) {
        checkEmptyString(initiativeId, "Empty initiativeId");
        ProjectInitiativeDao dao = PlatformDAOFactory.getProjectInitiativeDao();
        // Deleting by id takes two DAO calls: the entity is loaded first, and the loaded instance
        // is what gets deleted.
        dao.delete(dao.findById(initiativeId));
    }

    /**
     * {@inheritDoc}
     */
    public void deleteProjectInitiative(ProjectInitiative projectInitiative) {
        checkNull(projectInitiative, "Null ProjectInitiative object");
        ProjectInitiativeDao dao = PlatformDAOFactory.getProjectInitiativeDao();
        dao.delete(projectInitiative);
    }

    /**
     * {@inheritDoc}
     */
    public List<ProjectInitiative> getAllProjectInitiatives() {
        ProjectInitiativeDao dao = PlatformDAOFactory.getProjectInitiativeDao();
        return dao.findAll(new String[] { "name" }, true);
    }

    /**
     * {@inheritDoc}
     */
    public ProjectInitiative getProjectInitiative(String initiativeId) {
        checkEmptyString(initiativeId, "Empty initiativeId");
        ProjectInitiativeDao dao = PlatformDAOFactory.getProjectInitiativeDao();
        return dao.findById(initiativeId);
    }

    /**
     * {@inheritDoc}
     */
    public ProjectInitiative saveProjectInitiative(ProjectInitiative projectInitiative) {
        checkNull(projectInitiative, "Null ProjectInitiative object");
        ProjectInitiativeDao dao = PlatformDAOFactory.getProjectInitiativeDao();
        // The object returned by makePersistent is passed back to the caller, not the argument
        // itself.
        return dao.makePersistent(projectInitiative);
    }

}
