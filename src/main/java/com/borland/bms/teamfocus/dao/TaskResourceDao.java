/*
 * Data access for task resources, adding id generation, a lookup by user and date, and pairs of
 * count and remove queries keyed by skill class, cost center or planning category id.
 */
package com.borland.bms.teamfocus.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.teamfocus.task.TaskResource;

import java.util.Date;
import java.util.List;

public interface TaskResourceDao extends GenericDAO<TaskResource>{
	public String getNextId();
	public List<TaskResource> getResourceByUserIdAndDate(String userId, Date date);

    int getSkillClassCount(String skillClassId);

    int removeSkillClass(String skillClassId);

    int getCostCenterCount(String costCenterId);

    int removeCostCenter(String costCenterId);

    int getBudgetClassCount(String planningCategoryId);

    int removeBudgetClass(String planningCategoryId);

}
