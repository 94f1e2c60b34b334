// Stand-in for Minecraft's Font: every character is 6 pixels wide, a line 9 high; split cuts lines to the width.
package net.minecraft.client.gui;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int f_92710_ = 9;
    public int m_92895_(String text) { return text.length() * 6; }
    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        return Stream.of(text.getString().split("(?<=\\G.{" + Math.max(1, width / 6) + "})"))
                .filter(line -> !line.isEmpty()).<FormattedCharSequence>map(line -> () -> line).toList();
    }
}
