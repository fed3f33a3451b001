/*
 * Mutable summary of a user offered in pickers. UserDaoImpl builds these from a User plus that
 * user's profile, and when no profile exists the name parts and department id stay null.
 */
package com.borland.bms.platform.user;

/**
 * The short description of a user offered when choosing people: id, names and department.
 */
public class UserInfo {

    private String userId;
    private String userName;
    private String firstName;
    private String lastName;
    private String middleInitial;
    /**
     * Holds the department id, not its name; UserDaoImpl's department filter compares against this
     * field, so an info built without a profile never matches a given department.
     */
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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }
}
