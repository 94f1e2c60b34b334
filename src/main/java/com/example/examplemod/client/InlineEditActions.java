/*
 * Tracks inline edit requests sent to the server and routes each reply to its caller. submit gives
 * each request a sequence number, stores the parameter and callback under that number, and sends a
 * Request packet. reply removes the matching entry, builds a translated message according to the
 * outcome, and calls the callback with that message and the returned value. clear discards all
 * requests still waiting for a reply.
 */
package com.example.examplemod.client;

import com.example.examplemod.network.EditorNetwork;
import com.example.examplemod.runtime.GunParameter;
import com.example.examplemod.runtime.ServerParameters;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class InlineEditActions {
    private static int sequence;
    private static final Map<Integer, Pending> pending = new HashMap<>();

    private InlineEditActions() {
    }

    public static void submit(
            ResourceLocation gun,
            GunData data,
            GunParameter parameter,
            Action action,
            Double value,
            Consumer<Result> completed
    ) {
        // If editing is not allowed, the caller immediately gets an "unavailable" message with a
        // null value, and no packet is sent.
        if (!ClientServerParameters.allowed) {
            completed.accept(new Result(text("unavailable"), null));
            return;
        }
        // Pre-increment makes the first id 1, and every later request gets a new number within
        // this session.
        int id = ++sequence;
        pending.put(id, new Pending(parameter, completed));
        // The action is converted to the server enum by constant name, so both enums need matching
        // names.
        EditorNetwork.CHANNEL.sendToServer(new EditorNetwork.Request(id, gun, parameter, ServerParameters.Action.valueOf(action.name()), value));
    }

    public static void reply(EditorNetwork.Reply reply) {
        Pending request = pending.remove(reply.sequence());
        // A reply with an unknown or already handled sequence is ignored, for example one that
        // arrives after clear.
        if (request == null) {
            return;
        }
        Component message;
        if (!reply.success()) {
            // For a failure, the server's message is used directly as a translation key.
            message = Component.m_237115_(reply.message());
        } else if ("SAVE".equals(reply.message())) {
            message = text("server_saved");
        } else if ("RESTORE".equals(reply.message())) {
            message = text(
                    "restored",
                    Component.m_237115_("commands.taczeditor.parameter." + request.parameter.key()),
                    InlineParameterRows.format(reply.value())
            );
        } else if ("RESET_GUN".equals(reply.message())) {
            message = text("gun_restored");
        } else {
            message = text(
                    "applied",
                    Component.m_237115_("commands.taczeditor.parameter." + request.parameter.key()),
                    InlineParameterRows.format(reply.value())
            );
        }
        request.callback.accept(new Result(message, reply.value()));
    }

    public static void clear() {
        pending.clear();
    }

    private static Component text(String key, Object... args) {
        // Keys are prefixed, so text("applied") resolves "gui.taczeditor.inline.applied" with the
        // given arguments.
        return Component.m_237110_("gui.taczeditor.inline." + key, args);
    }

    public enum Action { APPLY, SAVE, RESTORE, RESET_GUN }

    public record Result(Component message, Double value) {
    }

    /**
     * The parameter is kept so the reply message can name it, since reply only receives the
     * sequence number.
     */
    private record Pending(GunParameter parameter, Consumer<Result> callback) {
    }
}
