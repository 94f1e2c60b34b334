// Stand-in for Minecraft's FormattedCharSequence: one line of text cut by Font.split.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
