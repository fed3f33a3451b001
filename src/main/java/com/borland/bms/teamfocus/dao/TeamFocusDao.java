package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;

/**
 * Marker interface for DAOs.
 *
 */
public interface TeamFocusDao extends GenericDAO {

}
