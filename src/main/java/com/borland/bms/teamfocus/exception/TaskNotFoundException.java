package com.borland.bms.teamfocus.exception;

import com.borland.bms.framework.exception.BmsException;

/**
 * Thrown when a task named by its project and task id does not exist.
 */
public class TaskNotFoundException extends BmsException {

    private static final long serialVersionUID = 1L;

    /**
     * The message is passed unchanged to BmsException.
     */
    public TaskNotFoundException(String message) {
        super(message);
    }
}
