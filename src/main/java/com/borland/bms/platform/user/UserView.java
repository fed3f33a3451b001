/*
 * Mutable row of a user listing, with the display name and department already joined into one
 * string. It is a separate type from the UserView that UserDaoImpl receives from PolicyCheck.
 */
package com.borland.bms.platform.user;

/**
 * A user as listed in user views: id, login name, display name with department, and department id.
 */
public class UserView {

    private String userId;
    private String userName;
    /**
     * One preformatted string; the name and department are not kept apart here.
     */
    private String fullNameDepartment;
    private String departmentId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullNameDepartment() {
        return fullNameDepartment;
    }

    public void setFullNameDepartment(String fullNameDepartment) {
        this.fullNameDepartment = fullNameDepartment;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }
}
