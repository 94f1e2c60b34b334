// Stand-in for what Brigadier's integer and double argument types share: a number parsed and checked against its bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

abstract class BoundedArgumentType<N extends Comparable<N>> implements ArgumentType<N> {
    private final String kind;
    private final Function<String, N> parser;
    private final N min;
    private final N max;

    BoundedArgumentType(String kind, Function<String, N> parser, N min, N max) {
        this.kind = kind;
        this.parser = parser;
        this.min = min;
        this.max = max;
    }

    @Override public N parse(String token) throws CommandSyntaxException {
        N value;
        try {
            // Parses the whole token with the given function; Brigadier instead reads only digits,
            // '.' and '-' from its reader.
            value = parser.apply(token);
        } catch (NumberFormatException exception) {
            throw new CommandSyntaxException("Invalid " + kind.toLowerCase() + " '" + token + "'");
        }
        if (value.compareTo(min) < 0) throw new CommandSyntaxException(kind + " must not be less than " + min + ", found " + value);
        if (value.compareTo(max) > 0) throw new CommandSyntaxException(kind + " must not be more than " + max + ", found " + value);
        return value;
    }
}
