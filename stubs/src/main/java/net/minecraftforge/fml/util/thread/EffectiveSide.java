// Stand-in for Forge's EffectiveSide: the server thread is the logical server, every other thread the client.
package net.minecraftforge.fml.util.thread;

import net.minecraftforge.fml.LogicalSide;

public final class EffectiveSide {
    public static final String SERVER_THREAD = "Server thread";

    public static LogicalSide get() {
        return Thread.currentThread().getName().equals(SERVER_THREAD) ? LogicalSide.SERVER : LogicalSide.CLIENT;
    }
}
