/*
 * Generic data access for ResourceStatus records, plus one query that lists every stored status.
 */
package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.task.ResourceStatus;

import java.util.List;

public interface ResourceStatusDao extends GenericDAO<ResourceStatus> {
    List<ResourceStatus> getAllResourceStatus();
}
