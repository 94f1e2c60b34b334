// Stand-in for Minecraft's EditBox: a text field with a filter, a cursor and a selection that typing replaces.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private boolean editable = true;
    private int cursor;
    private int highlight;
    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
    public void m_94199_(int maxLength) { this.maxLength = maxLength; }
    public void m_94153_(Predicate<String> filter) { this.filter = filter; }

    public void m_94144_(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            m_94201_();
        }
    }

    public String m_94155_() { return value; }
    public void m_94186_(boolean editable) { this.editable = editable; }
    public void m_94201_() { cursor = highlight = value.length(); }
    public void m_94208_(int position) { highlight = Math.max(0, Math.min(value.length(), position)); }

    public void m_94120_() {
    }

    private void replaceSelection(String text) {
        int start = Math.min(cursor, highlight);
        int end = Math.max(cursor, highlight);
        String changed = value.substring(0, start) + text + value.substring(end);
        // A change that grows past maxLength is dropped whole; Minecraft cuts inserted text down
        // to fit.
        if (changed.length() <= maxLength && filter.test(changed)) {
            value = changed;
            cursor = highlight = start + text.length();
        }
    }

    @Override public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Only backspace is handled here; Minecraft's box also handles delete, arrows, home, end
        // and the copy, cut, paste and select-all keys.
        if (!focused || !editable || key != 259) return false;
        if (cursor == highlight && cursor > 0) highlight = cursor - 1;
        replaceSelection("");
        return true;
    }

    @Override public boolean m_5534_(char character, int modifiers) {
        if (!focused || !editable) return false;
        replaceSelection(String.valueOf(character));
        return true;
    }

    @Override protected void onClick(double mouseX, double mouseY) { m_93692_(true); }
    @Override protected String label() { return value + (focused ? "_" : ""); }
}
