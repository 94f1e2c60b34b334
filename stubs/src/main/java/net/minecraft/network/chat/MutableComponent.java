// Stand-in for Minecraft's MutableComponent: contents with appended siblings; the style is kept, not drawn.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    public ChatFormatting style;
    public MutableComponent(ComponentContents contents) { this.contents = contents; }
    @Override public ComponentContents m_214077_() { return contents; }
    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        // Keeps only the last format given; Minecraft merges each format into the component's
        // style.
        style = format;
        return this;
    }

    @Override public String getString() {
        StringBuilder text = new StringBuilder(contents.text());
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }
}
