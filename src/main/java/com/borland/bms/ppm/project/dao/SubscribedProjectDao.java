package com.borland.bms.ppm.project.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.ppm.project.SubscribedProject;

import java.util.List;

/**
 * DAO for the projects each user tracks.
 */
public interface SubscribedProjectDao extends GenericDAO<SubscribedProject> {
    /**
     * Finds the entries in the T_SubscribedProject table matching the given user id.
     * 
     * @param userId
     *        id of the user whose tracked projects are to return
     * @return list of matching tracked projects
     */
    List<SubscribedProject> getSubscribedProjectsByUser(String userId);
}
