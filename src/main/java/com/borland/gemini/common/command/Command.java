package com.borland.gemini.common.command;

import java.util.Collection;

/**
 * A command that may hold further sub-commands.
 */
public interface Command {

    /**
     * Executes the command.
     */
    void execute();
    
    /**
     * Added commands run after this one, in collection order.
     */
    void addCommand(Command command);
    
    void removeCommand(Command command);
    
    Collection<Command> getCommands();
}
