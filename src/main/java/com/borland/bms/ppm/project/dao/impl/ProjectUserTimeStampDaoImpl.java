/*
 * Records when a user last viewed a project. It keeps one timestamp entity per user and project
 * pair, creating it on the first view and overwriting it on later views.
 */
package com.borland.bms.ppm.project.dao.impl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.project.ProjectUserTimeStamp;
import com.borland.bms.ppm.project.dao.ProjectUserTimeStampDao;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectUserTimeStampDaoImpl extends GenericDAOImpl<ProjectUserTimeStamp> implements ProjectUserTimeStampDao {
    // for logging class specific messages
    protected static Logger logger = LoggerFactory.getLogger(ProjectUserTimeStampDaoImpl.class.getName());

    /**
     * Uses super(Class clazz) to initialize ProjectUserTimeStamp Class.
     */
    public ProjectUserTimeStampDaoImpl() {
        super(ProjectUserTimeStamp.class);
    }

    @Override
    public void markProjectViewed(String userId, String projectId) {
        ProjectUserTimeStamp.PrimaryKey pk = new ProjectUserTimeStamp.PrimaryKey(userId, projectId);
        ProjectUserTimeStamp puts = findById(pk);
        // On a first view no entity exists yet, so a new one is built around the same composite
        // key.
        if (puts == null) {
            puts = new ProjectUserTimeStamp(pk);
        }
        // The current time is stored as formatted text, then makePersistent saves the new or
        // updated entity.
        puts.setTimeStamp(DateFormatUtil.dateToString(Calendar.getInstance().getTime()));
        this.makePersistent(puts);
    }
}
