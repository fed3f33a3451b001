package com.borland.gemini.common.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the commands: keeps the sub-commands that CommandExecutor runs after execute().
 */
public abstract class BaseCommand implements Command {

    /**
     * Keeps insertion order and allows duplicates and nulls.
     */
    private final List<Command> commands = new ArrayList<Command>();

    public abstract void execute();

    public void addCommand(Command command) {
        commands.add(command);
    }

    public void removeCommand(Command command) {
        // Removes only the first element that equals the argument. It does nothing if there is no
        // match.
        commands.remove(command);
    }

    public Collection<Command> getCommands() {
        // Returns the live list, not a copy, so changes made by callers change the sub-commands.
        return commands;
    }

    /**
     * Returns null for a null, empty or whitespace-only value, else the value unchanged.
     */
    protected String blankToNull(String value) {
        // Example: "  " gives null, but " a " comes back untrimmed.
        return (value == null || value.trim().length() == 0) ? null : value;
    }
}
