/*
 * Declares a unit of service work whose execute may throw any exception.
 */
package com.borland.gemini.common.command;

public interface ServiceCommand {

    void execute() throws Exception;

}
