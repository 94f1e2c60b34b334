// Stand-in for Minecraft's Font: every character is 6 pixels wide, a line 9 high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int f_92710_ = 9;
    public int m_92895_(String text) { return text.length() * 6; }
    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            if (!line.isEmpty() && m_92895_(line + " " + word) > width) {
                String done = line;
                lines.add(() -> done);
                line = word;
            } else {
                line = line.isEmpty() ? word : line + " " + word;
            }
        }
        String last = line;
        if (!last.isEmpty()) lines.add(() -> last);
        return lines;
    }
}
