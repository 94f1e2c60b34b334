// Stand-in for Forge's NetworkEvent: the context a message handler runs in, already on the receiving side's thread.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        public Context(ServerPlayer sender) { this.sender = sender; }
        /**
         * Runs the work at once, unlike Forge, which queues it for the main thread.
         */
        public void enqueueWork(Runnable work) { work.run(); }
        public ServerPlayer getSender() { return sender; }
        public void setPacketHandled(boolean handled) {
            // the stand-in channel runs every handler at once, so nothing waits on this
        }
    }
}
