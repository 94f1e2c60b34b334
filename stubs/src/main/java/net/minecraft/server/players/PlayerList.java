// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    /**
     * A copy-on-write list here; Minecraft keeps a plain ArrayList.
     */
    public final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    public List<ServerPlayer> m_11314_() { return players; }
}
