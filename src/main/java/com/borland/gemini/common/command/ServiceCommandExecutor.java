/*
 * Declares three entry points for running a ServiceCommand, each passing on any exception the
 * command throws.
 */
package com.borland.gemini.common.command;

public interface ServiceCommandExecutor {

    void execute(ServiceCommand command) throws Exception;

    void execute_InNewTransaction(ServiceCommand command) throws Exception;

    void execute_WithoutTransaction(ServiceCommand command) throws Exception;

}
