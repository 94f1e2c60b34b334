// Stand-in for Minecraft's integrated server: a world folder, its players and its tick count.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path world;
    private final PlayerList players = new PlayerList();
    public int tickCount;
    public MinecraftServer(Path world) { this.world = world; }
    public Path m_129843_(LevelResource resource) { return world.resolve(resource.id()).normalize(); }
    public boolean m_129792_() { return true; }
    public boolean m_6992_() { return false; }
    public PlayerList m_6846_() { return players; }
    public int m_129921_() { return tickCount; }
}
