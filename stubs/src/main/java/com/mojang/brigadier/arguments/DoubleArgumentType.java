// Stand-in for Brigadier's DoubleArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class DoubleArgumentType extends BoundedArgumentType<Double> {
    /**
     * Double::parseDouble, unlike Brigadier's reader, accepts forms such as 1e3 or NaN.
     */
    private DoubleArgumentType(double min, double max) { super("Double", Double::parseDouble, min, max); }
    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }
    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }
}
