package com.borland.gemini.common.command;

import java.util.List;

/**
 * Executes commands.
 */
public class CommandExecutor {
    
    /**
     * Executes the command. This also executes the command's command list.
     * 
     * @param command
     *            the command
     */
    public void execute(final Command command) {
        // The parent runs before any of its sub-commands, so sub-commands can rely on its effects.
        command.execute();
        
        // Recurses depth-first; a command that appears in its own tree never terminates.
        for (Command _command : command.getCommands()) {
            execute(_command);
        }
    }

    /**
     * Executes the commands. This also executes the command's command list.
     * 
     * @param commands
     *            the commands
     */
    public void execute(final List<Command> commands) {
        // Runs in list order; an exception stops the remaining commands.
        for (Command command : commands) {
            execute(command);
        }
    }
}
