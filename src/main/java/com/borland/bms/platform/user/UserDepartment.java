/*
 * Immutable display record of a user's first name, last name and middle initial, login name and
 * department name, all fixed by the constructor without checks, so any of them may be null.
 */
package com.borland.bms.platform.user;

/**
 * The name parts of a user together with the name of the user's department, for display.
 */
public class UserDepartment {

    private final String firstName;
    private final String lastName;
    private final String department;
    private final String userName;
    private final String middleInitial;

    /**
     * Argument order puts department third, ahead of userName and middleInitial, so positional
     * callers must follow it exactly.
     */
    public UserDepartment(String firstName, String lastName, String department, String userName, String middleInitial) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.department = department;
        this.userName = userName;
        this.middleInitial = middleInitial;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDepartment() {
        return department;
    }

    public String getUserName() {
        return userName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }
}
