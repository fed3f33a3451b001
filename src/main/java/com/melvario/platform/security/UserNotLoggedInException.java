/*
 * MelvarioException subtype with no fields of its own; both constructors pass straight to the
 * superclass.
 */
package com.melvario.platform.security;

import com.melvario.MelvarioException;

public class UserNotLoggedInException extends MelvarioException {
    
    public UserNotLoggedInException() {
        super();
    }

    public UserNotLoggedInException(String message) {
        super(message);
    }
        
}
