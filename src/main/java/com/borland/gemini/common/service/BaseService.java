package com.borland.gemini.common.service;

import com.borland.gemini.common.command.Command;
import com.borland.gemini.common.command.CommandExecutor;

/**
 * Base of the services: each service method fills a command and runs it, with its sub-commands,
 * through executeCommand.
 */
public abstract class BaseService {

    /**
     * Each service instance gets its own executor when it is created, and the executor is never
     * replaced.
     */
    private final CommandExecutor commandExecutor = new CommandExecutor();

    protected void executeCommand(Command command) {
        commandExecutor.execute(command);
    }
}
