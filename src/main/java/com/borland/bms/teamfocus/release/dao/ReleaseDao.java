/*
 * Reads and writes a Release as two stored records, its project and its release attributes, both
 * kept under the project's id. Each supported operation delegates to the project DAO and the
 * release-attributes DAO taken from their factories, handling the project before the attributes so
 * the attributes can take the project's id. Session calls such as flush and the connection go
 * through the project DAO alone. The remaining query, count, aggregate and single-field delete
 * methods throw a RuntimeException, and the array-based deletes return 0.
 */
package com.borland.bms.teamfocus.release.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.release.Release;
import com.borland.bms.teamfocus.release.ReleaseAttr;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The concrete DAO for handling Releases.
 */

public class ReleaseDao implements GenericDAO<Release> {
    public void create(Release release) {
        // The project must be created first: the release id is then set from getId() so the
        // attributes created next are stored under the same key that findById later uses for both
        // records.
        com.borland.bms.ppm.dao.PPMDAOFactory.getProjectDao().create(release.getProject());
        release.setReleaseId(release.getId());
        com.borland.bms.teamfocus.dao.TeamFocusDAOFactory.getReleaseAttrDAO().create(release.getReleaseAttr());
    }

    public void delete(Release r) {
        // The project is removed before the attributes. Both are deleted as loaded in this session,
        // which may already hold them, rather than as the objects of the given release.
        com.borland.bms.ppm.dao.PPMDAOFactory.getProjectDao().delete(
                com.borland.bms.ppm.dao.PPMDAOFactory.getProjectDao().findById(r.getId()));
        com.borland.bms.teamfocus.dao.TeamFocusDAOFactory.getReleaseAttrDAO().delete(
                com.borland.bms.teamfocus.dao.TeamFocusDAOFactory.getReleaseAttrDAO().findById(r.getId()));
    }

    /**
     * Each release is deleted in list order with its own pair of lookups and deletes; an empty
     * list does nothing.
     */
    public void delete(List<Release> elements) {
        for (Release release : elements) {
            delete(release);
        }
    }

    public int deleteBy(String fieldName, String value) {
        throw new RuntimeException("Not Implemented!");
    }

    /**
     * Returns 0 and deletes nothing, unlike the single-field forms, which throw.
     */
    public int deleteBy(String[] fieldNames, String[] values) {
        return 0;
    }

    public int deleteBy(String fieldName, int value) {
        throw new RuntimeException("Not Implemented!");
    }

    public int deleteBy(String[] fieldNames, int[] values) {
        return 0;
    }

    /**
     * Both parts are evicted so neither the project nor the attributes stay attached to the
     * session.
     */
    public void evictFromSession(Release release) {
        com.borland.bms.ppm.dao.PPMDAOFactory.getProjectDao().evictFromSession(release.getProject());
        com.borland.bms.teamfocus.dao.TeamFocusDAOFactory.getReleaseAttrDAO().evictFromSession(release.getReleaseAttr());
    }

    public List<Release> findAll() {
        // all projects of the release project type
        List<Project> projects = com.borland.bms.ppm.dao.PPMDAOFactory.getProjectDao().findBy("type",
                "900000000003");
        // Each project of that type is paired with the attributes stored under its own id, giving
        // one Release per project in the order the project DAO returns them, at the cost of one
        // attributes lookup per project.
        List<Release> releases = new ArrayList<Release>();
        for (Project proj : projects) {
            ReleaseAttr relAttr = com.borland.bms.teamfocus.dao.TeamFocusDAOFactory.getReleaseAttrDAO()
                    .findById(proj.getId());
            Release release = new Release(proj, relAttr);
            releases.add(release);
        }
        return releases;
    }

    public List<Release> findBy(String fieldName, Date value) {
        throw new RuntimeException("Not Implemented!");
    }

    public List<Release> findAll(String[] orderBys, boolean isAscending) {
        throw new RuntimeException("Not Implemented!");
    }

    public List<Release> findBy(String fieldName, String value) {
        throw new RuntimeException("Not Implemented!");
    }

    public List<Release> findBy(String[] fieldNames, String[] values) {
        throw new RuntimeException("Not Implemented!");
    }

    public List<Release> findBy(String[] fieldNames, String[] values, boolean isAnd) {
        throw new RuntimeException("Not Implemented!");
    }

    public List<Release> findBy(String[] fieldNames, String[] values, String[] orderBys, boolean isAscending) {
        throw new RuntimeException("Not Implemented!");
    }

    /**
     * Find Release by Project ID.  
     */
    public Release findById(Serializable id) {
        Project project = com.borland.bms.ppm.dao.PPMDAOFactory.getProjectDao().findById(id);
        // Null is returned when no project has this id or the project is not a release; the
        // attributes are looked up only after that check passes.
        if ((project != null) && project.isRelease()) {
            ReleaseAttr relAttr = com.borland.bms.teamfocus.dao.TeamFocusDAOFactory.getReleaseAttrDAO()
                    .findById(id);
            return new Release(project, relAttr);
        }
        return null;
    }

    public List<Release> findByLike(String[] fieldNames, String[] values) {
        throw new RuntimeException("Not Implemented!");
    }

    public List<Release> findByLike(String fieldName, String value) {
        throw new RuntimeException("Not Implemented!");
    }

    public Release findByUniqueName(String name) {
        throw new RuntimeException("Not Implemented!");
    }

    /**
     * Both flush methods call only the project DAO; the attributes DAO is not called.
     */
    public void flush() {
        com.borland.bms.ppm.dao.PPMDAOFactory.getProjectDao().flush();
    }

    public void flushAndClearSession() {
        com.borland.bms.ppm.dao.PPMDAOFactory.getProjectDao().flushAndClearSession();
    }

    public List<Object> getAggregate(String aggregateType, String aggregateField, String[] critFieldNames,
            String[] values) {
        throw new RuntimeException("Not Implemented!");
    }

    public List<Object> getAggregateByLike(String aggregateType, String aggregateField, String critFieldName,
            String value) {
        throw new RuntimeException("Not Implemented!");
    }

    public long getCountBy() {
        throw new RuntimeException("Not Implemented!");
    }

    public long getCountBy(String fieldName, String value) {
        throw new RuntimeException("Not Implemented!");
    }

    public long getCountBy(String[] fieldNames, String[] values) {
        throw new RuntimeException("Not Implemented!");
    }

    /**
     * The connection comes from the project DAO's session.
     */
    public Connection getSessionConnection() {
        return com.borland.bms.ppm.dao.PPMDAOFactory.getProjectDao().getSessionConnection();
    }

    public Release makePersistent(Release release) {
        com.borland.bms.ppm.dao.PPMDAOFactory.getProjectDao().makePersistent(release.getProject());

        // Attributes with no id yet take the project's id after the project is saved; an id
        // already set is kept.
        if (release.getReleaseAttr().getReleaseId() == null) {
            release.getReleaseAttr().setReleaseId(release.getId());
        }

        com.borland.bms.teamfocus.dao.TeamFocusDAOFactory.getReleaseAttrDAO().makePersistent(release.getReleaseAttr());
        // The same release instance is returned, not a copy.
        return release;
    }
}
