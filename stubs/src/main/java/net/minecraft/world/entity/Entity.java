// Stand-in for Minecraft's Entity: an id, a permission level and a tick count.
package net.minecraft.world.entity;

import java.util.UUID;

public abstract class Entity {
    private final UUID uuid;
    public int permissionLevel;
    public int f_19797_;
    protected Entity(UUID uuid) { this.uuid = uuid; }
    public UUID m_20148_() { return uuid; }
    /**
     * Reads a settable field here; in Minecraft the level comes from the server's operator list.
     */
    public boolean m_20310_(int level) { return permissionLevel >= level; }
}
