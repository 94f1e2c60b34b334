// Stand-in for Minecraft's ItemStack: an item with its tag values.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemStack {
    /**
     * Its item is null in this stub, while Minecraft's empty stack reports air.
     */
    public static final ItemStack f_41583_ = new ItemStack(null);
    public final Map<String, Object> tag = new HashMap<>();
    private final Item item;
    public ItemStack(Item item) { this.item = item; }
    public Item m_41720_() { return item; }
}
