/*
 * Declares storage for per-user, per-project view timestamps, with a single call that records a
 * project view.
 */
package com.borland.bms.ppm.project.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.project.ProjectUserTimeStamp;

public interface ProjectUserTimeStampDao extends GenericDAO<ProjectUserTimeStamp> {
    void markProjectViewed(String userId, String projectId);
}
