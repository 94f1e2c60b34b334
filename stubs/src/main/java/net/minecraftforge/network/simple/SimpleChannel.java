// Stand-in for Forge's SimpleChannel: encodes each message with its registered codec, decodes it on the other side
// and runs its handler there; the stand-in game connects the client to the server.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** Runs a task on the server with the local client's player as the sender. */
    public static Consumer<Consumer<ServerPlayer>> toServer;
    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();
    private final Map<Integer, Codec<?>> ids = new HashMap<>();

    private record Codec<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, NetworkDirection direction) {
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        Codec<M> codec = new Codec<>(id, encoder, decoder, handler, direction.orElse(null));
        codecs.put(type, codec);
        ids.put(id, codec);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message, NetworkDirection direction) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null || codec.direction != null && codec.direction != direction) {
            throw new IllegalArgumentException("Message not registered for " + direction + ": " + message.getClass());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.m_130130_(codec.id);
        codec.encoder.accept(message, buffer);
        return buffer.flip();
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buffer, ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) ids.get(buffer.m_130242_());
        M message = codec.decoder.apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler.accept(message, () -> context);
    }

    public <M> void sendToServer(M message) {
        FriendlyByteBuf buffer = encode(message, NetworkDirection.PLAY_TO_SERVER);
        // No connection is used: the encoded buffer goes to toServer, which decodes it and runs
        // the handler in this process, where Forge sends the bytes over the network.
        toServer.accept(sender -> receive(buffer, sender));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        FriendlyByteBuf buffer = encode(message, NetworkDirection.PLAY_TO_CLIENT);
        if (target.player().client != null) target.player().client.accept(() -> receive(buffer, null));
    }
}
