// Stand-in for Brigadier's ArgumentType: parses one token, bounds-checked.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String token) throws CommandSyntaxException;

    static <N extends Comparable<N>> N bounded(String kind, N value, N min, N max) throws CommandSyntaxException {
        if (value.compareTo(min) < 0) {
            throw new CommandSyntaxException(kind + " must not be less than " + min + ", found " + value);
        }
        if (value.compareTo(max) > 0) {
            throw new CommandSyntaxException(kind + " must not be more than " + max + ", found " + value);
        }
        return value;
    }
}
