// Stand-in for Minecraft's Component (SRG names).
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends FormattedText {
    ComponentContents m_214077_();

    static MutableComponent m_237110_(String key, Object... arguments) {
        return new MutableComponent(new TranslatableContents(key, arguments));
    }

    static MutableComponent m_237115_(String key) { return m_237110_(key); }
    static MutableComponent m_237113_(String text) { return new MutableComponent(() -> text); }
    static MutableComponent m_237119_() { return m_237113_(""); }
}
