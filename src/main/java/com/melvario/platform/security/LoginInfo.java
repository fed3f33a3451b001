/*
 * Result of a login attempt: a success flag, a message and a map of named values.
 */
package com.melvario.platform.security;

import java.util.HashMap;

/**
 * Holds the outcome of a login attempt together with related data.
 */
public class LoginInfo {
    private boolean loginSuccess  = false;
    private String message     = null;
    private HashMap data = new HashMap();

    public LoginInfo(boolean isLoginSuccess, String message) {
        this.loginSuccess = isLoginSuccess;
        this.message = message;
    } // Constructor

    /**
     * Replaces the default empty map with the given one, which may be null; getData then returns
     * null for every name.
     */
    public LoginInfo(boolean isLoginSuccess, String message, HashMap data) {
        this.loginSuccess = isLoginSuccess;
        this.message = message;
        this.data = data;
    } // Constructor

    public String getMessage() {
        return this.message;
    }

    public boolean isLoginSuccess() {
        return this.loginSuccess;
    }

    public Object getData(String name) {
        if (name == null) return null;

        if (this.data != null) return this.data.get(name);

        return null;
    }

    /**
     * Pairs with a null name or value are silently dropped.
     */
    public void setData(String name, String value) {
        if (name != null && value != null) this.data.put(name, value);
    }
}
