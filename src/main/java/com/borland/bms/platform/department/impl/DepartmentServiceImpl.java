/*
 * Checks its arguments, then hands department reads, saves and deletes to the DepartmentDao that
 * PlatformDAOFactory returns on each call. Apart from the logger, no state is kept between calls.
 * A blank id or a null object is logged at warn level and rejected with IllegalArgumentException
 * before any DAO is fetched.
 */
package com.borland.bms.platform.department.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.department.DepartmentService;
import com.borland.bms.platform.department.DepartmentValue;
import com.borland.bms.platform.department.dao.DepartmentDao;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the implementation of the DepartmentService.
 */

public class DepartmentServiceImpl implements DepartmentService {

    private static Logger logger =
        LoggerFactory.getLogger(DepartmentServiceImpl.class.getName());


    /**
     * Rejects an id that StringUtil.isBlank reports as blank; the warning writes a null id as the
     * text "null", so it reads differently from an empty one in the log.
     */
    private void checkEmptyString(String id, String msg) {
        if (StringUtil.isBlank(id)) {
            logger.warn(msg + "(id = " + ((id == null)? "null": id) + ")");
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Unlike checkEmptyString, the warning leaves out msg; only the thrown exception carries it.
     */
    private void checkNull(Object o, String msg) {
        if (o == null) {
            logger.warn("The passed object was null.");
            throw new IllegalArgumentException(msg);
        }
    }



    public void deleteDepartment(String departmentId) {

        checkEmptyString(departmentId, "Empty departmentId");

        DepartmentDao dao = PlatformDAOFactory.getDepartmentDao();
        // Loads the department by id first and passes the loaded object to delete, so the DAO is
        // always given an entity and never a bare id.
        dao.delete(dao.findById(departmentId));
    }

    public void deleteDepartment(DepartmentValue department) {
        checkNull(department, "Null Department object");
        DepartmentDao dao = PlatformDAOFactory.getDepartmentDao();
        dao.delete(department);
    }


    public List<DepartmentValue> getAllDepartments() {

        DepartmentDao dao = PlatformDAOFactory.getDepartmentDao();
        // Asks the DAO for every department, passing departmentValue as the single property name
        // together with the flag true.
        return dao.findAll(new String[] { "departmentValue" }, true );

    }

    public DepartmentValue getDepartment(String departmentId) {

        checkEmptyString(departmentId, "Empty departmentId");

        DepartmentDao dao = PlatformDAOFactory.getDepartmentDao();
        return dao.findById(departmentId);
    }

    public DepartmentValue saveDepartment(DepartmentValue department) {
        checkNull(department, "Null Department object");
        DepartmentDao dao = PlatformDAOFactory.getDepartmentDao();
        return dao.makePersistent(department);
    }


}
