// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    /** The connection to this player's client, or null when it has none. */
    public Consumer<Runnable> client;

    public ServerPlayer(MinecraftServer server, String name) {
        super(name);
        this.f_8924_ = server;
    }
}
