// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class IntegerArgumentType extends BoundedArgumentType<Integer> {
    /**
     * Integer::parseInt, unlike Brigadier's reader, accepts a leading plus sign.
     */
    private IntegerArgumentType(int min, int max) { super("Integer", Integer::parseInt, min, max); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }
}
