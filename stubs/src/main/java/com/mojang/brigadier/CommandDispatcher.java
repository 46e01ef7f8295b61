// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    /**
     * Brigadier's own text for this error is "Unknown command"; this stub uses Minecraft's wording
     * instead.
     */
    public static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    public static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";
    private final RootCommandNode<S> root;

    public CommandDispatcher() { this(new RootCommandNode<>()); }
    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, new StringReader(input), source, List.of(), Map.of(), null);
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) throw parse.errors.values().iterator().next();
            throw CommandSyntaxException.at(parse.reader, parse.nodes.isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT);
        }
        if (parse.command == null) throw CommandSyntaxException.at(parse.reader, UNKNOWN_COMMAND);
        // Brigadier walks the context chain through redirects, applying modifiers and forks; this
        // stub runs the last command once with all arguments.
        return parse.command.run(new CommandContext<>(source, input, parse.args, parse.command, parse.nodes));
    }

    private record Parse<S>(List<CommandNode<S>> nodes, Map<String, ParsedArgument<S, ?>> args, Command<S> command,
                            StringReader reader, Map<CommandNode<S>, CommandSyntaxException> errors) {}

    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, S source, List<CommandNode<S>> nodes,
                                Map<String, ParsedArgument<S, ?>> args, Command<S> command) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<Parse<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) continue;
            StringReader reader = new StringReader(original);
            Map<String, ParsedArgument<S, ?>> childArgs = new LinkedHashMap<>(args);
            // Only syntax errors are recorded here; Brigadier also turns a RuntimeException from a
            // parser into one.
            try {
                child.parse(reader, childArgs);
                if (reader.canRead() && reader.peek() != ' ')
                    throw CommandSyntaxException.at(reader, "Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            List<CommandNode<S>> childNodes = new ArrayList<>(nodes);
            childNodes.add(child);
            if (reader.canRead(child.getRedirect() == null ? 2 : 1)) {
                reader.skip();
                CommandNode<S> next = child.getRedirect() != null ? child.getRedirect() : child;
                potentials.add(parseNodes(next, reader, source, childNodes, childArgs, child.getCommand()));
            } else {
                potentials.add(new Parse<>(childNodes, childArgs, child.getCommand(), reader, Map.of()));
            }
        }
        if (!potentials.isEmpty()) {
            potentials.sort(Comparator.<Parse<S>>comparingInt(p -> p.reader.canRead() ? 1 : 0)
                    .thenComparingInt(p -> p.errors.isEmpty() ? 0 : 1));
            return potentials.get(0);
        }
        return new Parse<>(nodes, args, command, original, errors);
    }
}
