// Stand-in for Brigadier's CommandNode: a literal (no type) or an argument of a type, with its requirement and children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final Command<S> command;
    public final Predicate<S> requirement;
    public final List<CommandNode<S>> children;

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement, List<CommandNode<S>> children) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
        this.children = children;
    }

    public CommandNode<S> child(String token, CommandContext<S> context) throws CommandSyntaxException {
        for (CommandNode<S> child : children) {
            if (!child.requirement.test(context.getSource())) continue;
            if (child.type == null && child.name.equals(token)) return child;
            // The first argument child takes any token, even ahead of a matching literal;
            // Brigadier prefers the matching literal.
            if (child.type != null) {
                context.arguments.put(child.name, child.type.parse(token));
                return child;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command");
    }
}
