// Stand-in for Brigadier's CommandDispatcher: the registered command trees, and running a line
// against them.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(roots, input, source, new HashMap<>());
    }

    private int execute(List<ArgumentBuilder<S, ?>> nodes, String input, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        // The first sibling in registration order that matches is taken with no backtracking;
        // Brigadier parses every relevant child and keeps the best result.
        for (ArgumentBuilder<S, ?> node : nodes) {
            String rest = node.parse(input, arguments);
            if (rest == null) {
                continue;
            }
            if (rest.isEmpty() && node.getCommand() != null) {
                return node.getCommand().run(new CommandContext<>(source, arguments));
            }
            if (rest.startsWith(" ")) {
                return execute(node.getArguments(), rest.substring(1), source, arguments);
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
