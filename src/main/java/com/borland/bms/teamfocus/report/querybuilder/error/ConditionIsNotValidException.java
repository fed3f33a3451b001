package com.borland.bms.teamfocus.report.querybuilder.error;

/**
 * This RuntimeException is thrown when the interpreter cannot
 * parse the condition code to a valid conditional expression,
 * because i.e. it is not formated correctly.
 */
public class ConditionIsNotValidException extends RuntimeException {

    private static final long serialVersionUID = 8995976408940090611L;

    /**
     * Unchecked, so callers of the interpreter need not declare it; the message is the only state
     * carried.
     */
    public ConditionIsNotValidException(String message) {
        super(message);
    }
}
