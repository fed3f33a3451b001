/*
 * Runs each ServiceCommand directly: all three entry points behave the same, calling execute once
 * and letting any exception it throws reach the caller.
 */
package com.borland.gemini.common.command;

public class ServiceCommandExecutorImpl implements ServiceCommandExecutor {
    
    @Override
    public void execute(ServiceCommand cmd) throws Exception {
        cmd.execute();

    }
    
    @Override
    public void execute_InNewTransaction(ServiceCommand cmd) throws Exception {
        cmd.execute();

    }
    
    @Override
    public void execute_WithoutTransaction(ServiceCommand cmd) throws Exception {
        cmd.execute();

    }
    
}
