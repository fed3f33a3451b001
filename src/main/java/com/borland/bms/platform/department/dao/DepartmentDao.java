package com.borland.bms.platform.department.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.department.DepartmentValue;

/**
 * This is the Dao for the department domain object.
 */

public interface DepartmentDao extends GenericDAO<DepartmentValue> {

}
