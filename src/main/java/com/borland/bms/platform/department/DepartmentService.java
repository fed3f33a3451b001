package com.borland.bms.platform.department;

import java.util.List;

/**
 * This is the department service.
 */

public interface DepartmentService {

    /**
     * Get all the departments.
     *
     * @return the departments or empty collection
     */
    List<DepartmentValue> getAllDepartments();

    /**
     * Get the department with the the passed in departmentId.
     *
     * @param departmentId the department id for the desired department.
     *
     * @return the department with the the passed in departmentId
     */
    DepartmentValue getDepartment(String departmentId);

    /**
     * Save the passed in department.
     *
     * @param department the department
     *
     * @return the saved department
     */
    DepartmentValue saveDepartment(DepartmentValue department);

    /**
     * Delete the department with the passed in departmentId.
     *
     * @param departmentId the department id for the desired department.
     */
    void deleteDepartment(String departmentId);

    /**
     * Delete the passed in department.
     *
     * @param department the department
     */
    void deleteDepartment(DepartmentValue department);

}
