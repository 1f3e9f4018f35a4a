package com.teltatec.saas.wrapper.box;

/**
 * One record of a user batch result: its status and the employee id it was given.
 */
public class UserInfo {

    private String status;
    private String employeeID;

    public String getStatus() {
        return status;
    }

    public String getEmployeeID() {
        return employeeID;
    }
}
