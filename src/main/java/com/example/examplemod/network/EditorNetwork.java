/*
 * Sets up one Forge simple channel with three messages. A client sends a Request to operate on one
 * gun parameter, and the server answers that player with a Reply carrying the same sequence
 * number. sync pushes a Snapshot of all guns' parameter values plus a permission flag. On the
 * client, Snapshot and Reply go to the replaceable receiveSnapshot and receiveReply consumers.
 * register assigns the message ids, so it has to run before sync or any other send.
 */
package com.example.examplemod.network;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.runtime.GunParameter;
import com.example.examplemod.runtime.ServerParameters;
import com.mojang.logging.LogUtils;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class EditorNetwork {
    private static final String VERSION = "1";
    /**
     * Client and server each accept a peer only when its version string equals "1".
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(ExampleMod.MOD_ID, "parameters"), () -> VERSION, VERSION::equals, VERSION::equals);
    /**
     * Both consumers start as no-ops that drop messages until client code assigns a real handler.
     */
    public static Consumer<Snapshot> receiveSnapshot = s -> {};
    public static Consumer<Reply> receiveReply = r -> {};

    /**
     * value is null for actions that carry no number, and the codec writes a presence flag for it.
     */
    public record Request(int sequence, ResourceLocation gun, GunParameter parameter, ServerParameters.Action action, Double value) {}
    public record Snapshot(Map<String, EnumMap<GunParameter, Double>> guns, boolean allowed) {}
    /**
     * message holds the action name on success or an OperationMessages key on failure, and value
     * may be null.
     */
    public record Reply(int sequence, boolean success, String message, Double value) {}

    public static void register() {
        // The work is queued onto the main thread, and a missing sender is ignored. Any exception
        // from operate becomes a failure Reply with the request's sequence, so the client can
        // still match the answer.
        CHANNEL.registerMessage(0, Request.class, EditorNetwork::encodeRequest, EditorNetwork::decodeRequest, (m, context) -> { NetworkEvent.Context c = context.get(); c.enqueueWork(() -> { ServerPlayer p = c.getSender(); if (p == null) return; try { Double r = ServerParameters.operate(p, m.gun, m.parameter, m.action, m.value); CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new Reply(m.sequence, true, m.action.name(), r)); } catch (Exception e) { LogUtils.getLogger().warn("TaCZ GunLab operation rejected", e); CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new Reply(m.sequence, false, OperationMessages.key(e), null)); } }); c.setPacketHandled(true); }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, Snapshot.class, EditorNetwork::encodeSnapshot, EditorNetwork::decodeSnapshot, (m, context) -> { NetworkEvent.Context c = context.get(); c.enqueueWork(() -> receiveSnapshot.accept(m)); c.setPacketHandled(true); }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Reply codec in one line: sequence, success flag, message capped at 1024 characters, then
        // a presence flag and the double only when present. The decoder reads the fields in that
        // same order.
        CHANNEL.registerMessage(2, Reply.class, (m, b) -> { b.m_130130_(m.sequence); b.writeBoolean(m.success); b.m_130072_(m.message, 1024); b.writeBoolean(m.value != null); if (m.value != null) b.writeDouble(m.value); }, b -> new Reply(b.m_130242_(), b.readBoolean(), b.m_130136_(1024), b.readBoolean() ? b.readDouble() : null), (m, context) -> { NetworkEvent.Context c = context.get(); c.enqueueWork(() -> receiveReply.accept(m)); c.setPacketHandled(true); }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void sync(ServerPlayer p, Map<String, EnumMap<GunParameter, Double>> guns, boolean allowed) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new Snapshot(guns, allowed));
    }
    /**
     * Field order here must match decodeRequest exactly, and the value follows its boolean flag
     * only when it is non-null.
     */
    private static void encodeRequest(Request p, FriendlyByteBuf b) { b.m_130130_(p.sequence); b.m_130085_(p.gun); b.m_130068_(p.parameter); b.m_130068_(p.action); b.writeBoolean(p.value != null); if (p.value != null) b.writeDouble(p.value); }
    private static Request decodeRequest(FriendlyByteBuf b) { return new Request(b.m_130242_(), b.m_130281_(), b.m_130066_(GunParameter.class), b.m_130066_(ServerParameters.Action.class), b.readBoolean() ? b.readDouble() : null); }
    /**
     * Layout is the allowed flag, the gun count, then for each gun its id (up to 256 characters),
     * its entry count and its parameter/value pairs.
     */
    private static void encodeSnapshot(Snapshot p, FriendlyByteBuf b) { b.writeBoolean(p.allowed); b.m_130130_(p.guns.size()); p.guns.forEach((id,values)->{ b.m_130072_(id, 256); b.m_130130_(values.size()); values.forEach((k,v)->{ b.m_130068_(k); b.writeDouble(v); }); }); }
    /**
     * Rejects gun counts outside 0..8192 and entry counts above the number of GunParameter
     * constants, and each value goes through validate. A repeated id or parameter overwrites the
     * earlier entry. The TreeMap keeps ids sorted.
     */
    private static Snapshot decodeSnapshot(FriendlyByteBuf b) { boolean allowed = b.readBoolean(); int n = b.m_130242_(); if (n < 0 || n > 8192) throw new IllegalArgumentException("Too many guns"); Map<String,EnumMap<GunParameter,Double>> map = new TreeMap<>(); for (int i=0;i<n;i++) { String id = b.m_130136_(256); int count = b.m_130242_(); if (count < 0 || count > GunParameter.values().length) throw new IllegalArgumentException("Invalid parameters"); EnumMap<GunParameter,Double> values = new EnumMap<>(GunParameter.class); for (int j=0;j<count;j++) { GunParameter parameter = b.m_130066_(GunParameter.class); double value = b.readDouble(); parameter.validate(value); values.put(parameter, value); } map.put(id, values); } return new Snapshot(map, allowed); }
}
