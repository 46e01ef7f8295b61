// Stand-in for Brigadier's CommandSyntaxException (a command error a player sees).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    public static final int CONTEXT_AMOUNT = 10;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) { this(message, null, -1); }

    public CommandSyntaxException(Message message, String input, int cursor) {
        // Stack traces are never recorded here; Brigadier passes a static switch, on by default,
        // for both flags.
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public static CommandSyntaxException at(StringReader reader, String text) {
        return new CommandSyntaxException(() -> text, reader.getString(), reader.getCursor());
    }

    public static CommandSyntaxException of(String text) { return new CommandSyntaxException(() -> text); }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context;
    }

    public Message getRawMessage() { return message; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }

    public String getContext() {
        if (input == null || cursor < 0) return null;
        int at = Math.min(input.length(), cursor);
        return (at > CONTEXT_AMOUNT ? "..." : "") + input.substring(Math.max(0, at - CONTEXT_AMOUNT), at) + "<--[HERE]";
    }
}
