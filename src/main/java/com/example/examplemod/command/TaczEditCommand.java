/*
 * Defines one server command tree whose subcommands read or change the parameters of the gun in
 * the caller's main hand. Read-only branches (info, help, hello) build chat replies locally from
 * data returned by heldGun. Every editing branch passes the m_6761_(2) check and ends in
 * serverOperation or resetAllGuns, which delegate to ServerParameters. They send the translated
 * result, or a key chosen by OperationMessages when an exception occurs. Per-parameter branches
 * are generated by looping over GunParameter, so adding an enum constant adds its info, set and
 * reset subcommands and its help line.
 */
package com.example.examplemod.command;

import com.example.examplemod.network.OperationMessages;
import com.example.examplemod.runtime.GunParameter;
import com.example.examplemod.runtime.RuntimeEdits;
import com.example.examplemod.runtime.ServerParameters;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.logging.LogUtils;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Registers the /taczedit command for inspecting and editing the held gun's parameters. */
public final class TaczEditCommand {
    private TaczEditCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The bare command and help both print the help text, so a command with no subcommand
        // never fails.
        var root = Commands.m_82127_("taczedit")
                .executes(ctx -> help(ctx.getSource()))
                .then(Commands.m_82127_("help").executes(ctx -> help(ctx.getSource())))
                .then(Commands.m_82127_("hello")
                        .executes(ctx -> {
                            ctx.getSource().m_288197_(() -> message("hello"), false);
                            return 1;
                        }));
        var info = Commands.m_82127_("info").executes(ctx -> info(ctx.getSource(), false))
                .then(Commands.m_82127_("all").executes(ctx -> info(ctx.getSource(), true)));
        // set and reset start empty and are filled inside the parameter loop below. They are
        // attached to root only at the final register call.
        var set = Commands.m_82127_("set").requires(source -> source.m_6761_(2));
        var reset = Commands.m_82127_("reset").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("all").executes(ctx -> edit(ctx.getSource(), null, null)));

        for (GunParameter parameter : GunParameter.values()) {
            info.then(Commands.m_82127_(parameter.key()).executes(ctx -> {
                HeldGun held = heldGun(ctx.getSource());
                if (held == null) return 0;
                ctx.getSource().m_288197_(() -> parameterLine(parameter, held.data), false);
                return 1;
            }));

            var assign = Commands.m_82127_(parameter.key());
            // Integer parameters truncate their min and max to int for the argument bounds, and
            // the parsed int is widened to double, so both kinds share the same edit path.
            // Brigadier rejects out-of-range input before executes runs.
            if (parameter.integer()) {
                assign.then(Commands.m_82129_("value", IntegerArgumentType.integer(
                        (int) parameter.min(), (int) parameter.max()))
                        .executes(ctx -> edit(ctx.getSource(), parameter,
                                (double) IntegerArgumentType.getInteger(ctx, "value"))));
            } else {
                assign.then(Commands.m_82129_("value",
                        DoubleArgumentType.doubleArg(parameter.min(), parameter.max()))
                        .executes(ctx -> edit(ctx.getSource(), parameter,
                                DoubleArgumentType.getDouble(ctx, "value"))));
            }
            set.then(assign);
            reset.then(Commands.m_82127_(parameter.key())
                    .executes(ctx -> edit(ctx.getSource(), parameter, null)));
        }

        // The three persistence actions share one builder shape and differ only in the string
        // passed to persistence.
        for (String action : new String[]{"save", "load", "delete"}) {
            root.then(Commands.m_82127_(action)
                    .requires(source -> source.m_6761_(2))
                    .executes(ctx -> persistence(ctx.getSource(), action)));
        }
        // reset_gun and "reset all" both call edit with no parameter, which edit maps to
        // RESET_GUN.
        root.then(Commands.m_82127_("reset_gun")
                .requires(source -> source.m_6761_(2))
                .executes(ctx -> edit(ctx.getSource(), null, null)));
        root.then(Commands.m_82127_("reset_all")
                .requires(source -> source.m_6761_(2))
                .executes(ctx -> resetAllGuns(ctx.getSource(), false))
                .then(Commands.m_82127_("confirm")
                        .executes(ctx -> resetAllGuns(ctx.getSource(), true))));

        // All children must already be attached here, because register builds the node tree from
        // these builders.
        dispatcher.register(root.then(info).then(set).then(reset));
    }

    private static int persistence(CommandSourceStack source, String action) {
        // The default branch covers "delete", the only other action registered. It sends RESET_GUN
        // with no parameter, the same request as reset_gun.
        ServerParameters.Action serverAction = switch (action) {
            case "save" -> ServerParameters.Action.SAVE;
            case "load" -> ServerParameters.Action.LOAD;
            default -> ServerParameters.Action.RESET_GUN;
        };
        return serverOperation(source, null, serverAction, null);
    }

    private static int help(CommandSourceStack source) {
        source.m_288197_(() -> message("help"), false);
        source.m_288197_(() -> message("persistence_help"), false);
        for (GunParameter parameter : GunParameter.values()) {
            source.m_288197_(() -> message("parameter_help",
                    parameter.key(),
                    label(parameter),
                    format(parameter.min()), format(parameter.max()),
                    message(parameter.integer() ? "integer" : "decimal")), false);
        }
        return 1;
    }

    /**
     * Bundles what heldGun resolved so info can read gun data and the live ammo state of the same
     * stack.
     */
    private record HeldGun(ResourceLocation id, GunData data,
                           IGun gun, ItemStack stack) {}

    /**
     * Runs four checks in order, stopping at the first failure: caller is a player, main-hand item
     * is a gun, the gun has an id, and ServerParameters.data yields data with bullet data for this
     * player. Each failure sends its own error and returns null, so callers only need to return 0.
     */
    private static HeldGun heldGun(CommandSourceStack source) {
        if (!(source.m_81373_() instanceof ServerPlayer player)) {
            source.m_81352_(message("player_only"));
            return null;
        }
        ItemStack stack = player.m_21205_();
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null) {
            source.m_81352_(message("hold_gun"));
            return null;
        }
        ResourceLocation id = gun.getGunId(stack);
        if (id == null) {
            source.m_81352_(message("missing_id"));
            return null;
        }
        GunData data = TimelessAPI.getCommonGunIndex(id)
                .map(index -> ServerParameters.data(index, player.m_20148_()))
                .orElse(null);
        if (data == null || data.getBulletData() == null) {
            source.m_81352_(message("missing_data", id.toString()));
            return null;
        }
        return new HeldGun(id, data, gun, stack);
    }

    /**
     * Without all, only RPM, DAMAGE and CAPACITY are listed, followed by a gray hint pointing to
     * "info all".
     */
    private static int info(CommandSourceStack source, boolean all) {
        HeldGun held = heldGun(source);
        if (held == null) return 0;
        var result = message("gun_id", held.id.toString()).m_130946_("\n")
                .m_7220_(message("ammo_id", String.valueOf(held.data.getAmmoId())));
        for (GunParameter parameter : GunParameter.values()) {
            if (all || parameter == GunParameter.RPM
                    || parameter == GunParameter.DAMAGE
                    || parameter == GunParameter.CAPACITY) {
                result.m_130946_("\n").m_7220_(parameterLine(parameter, held.data));
            }
        }
        result.m_130946_("\n").m_7220_(message("current_ammo",
                held.gun.getCurrentAmmoCount(held.stack),
                message(held.gun.hasBulletInBarrel(held.stack) ? "yes" : "no")));
        result.m_130946_("\n").m_7220_(message("base_note").m_130940_(ChatFormatting.GRAY));
        if (!all) {
            result.m_130946_("\n").m_7220_(message("info_more").m_130940_(ChatFormatting.GRAY));
        }
        source.m_288197_(() -> result, false);
        return 1;
    }

    /**
     * RuntimeEdits.current may throw IllegalArgumentException or NullPointerException for a
     * parameter this gun cannot supply. That becomes an "unavailable" line, so one bad parameter
     * does not abort the whole info listing.
     */
    private static MutableComponent parameterLine(GunParameter parameter, GunData data) {
        try {
            return message("parameter_value",
                    parameter.key(), label(parameter),
                    format(RuntimeEdits.current(parameter, data)));
        } catch (IllegalArgumentException | NullPointerException ignored) {
            return message("parameter_unavailable", parameter.key());
        }
    }

    /** A missing value restores the parameter; a missing parameter resets the whole gun. */
    private static int edit(CommandSourceStack source, GunParameter parameter, Double value) {
        // A null parameter selects RESET_GUN even when a value is given. Otherwise a null value
        // selects RESTORE and a present value selects APPLY. For example, "set <key> 5" gives
        // APPLY with 5.0, and "reset <key>" gives RESTORE with null.
        return serverOperation(source, parameter,
                parameter == null ? ServerParameters.Action.RESET_GUN
                        : value == null ? ServerParameters.Action.RESTORE
                        : ServerParameters.Action.APPLY,
                value);
    }

    private static int serverOperation(CommandSourceStack source, GunParameter parameter,
                                       ServerParameters.Action action, Double value) {
        try {
            // Getting the player, resolving the held id and the operation itself can all throw.
            // They share one catch, which logs the exception and reports it.
            ServerPlayer player = source.m_81375_();
            ResourceLocation id = ServerParameters.held(player);
            Double result = ServerParameters.operate(player, id, parameter, action, value);
            // The reply key is the lowercased action name. For example, RESET_GUN gives
            // "commands.taczeditor.server.reset_gun", with the gun id and the formatted result, or
            // an empty string when the operation returns null.
            source.m_288197_(() -> Component.m_237110_(
                    "commands.taczeditor.server." + action.name().toLowerCase(Locale.ROOT),
                    id.toString(), result == null ? "" : format(result)), false);
            return 1;
        } catch (Exception exception) {
            LogUtils.getLogger().warn("TaCZ GunLab command failed", exception);
            source.m_81352_(Component.m_237115_(OperationMessages.key(exception)));
            return 0;
        }
    }

    /**
     * The m_6761_(2) check is repeated here and returns 0 with no message if it fails.
     */
    private static int resetAllGuns(CommandSourceStack source, boolean confirmed) {
        if (!source.m_6761_(2)) {
            return 0;
        }
        try {
            // The actor string keys the two-step confirmation in ServerParameters.confirmReset.
            // Players use m_20148_(), and other sources use "console:" plus m_81368_(), so each
            // source confirms only its own pending reset.
            String actor = source.m_81373_() instanceof ServerPlayer player
                    ? player.m_20148_().toString()
                    : "console:" + source.m_81368_();
            boolean completed = ServerParameters.confirmReset(actor, confirmed);
            // Unlike the other replies, this one passes true as the second argument. The text
            // depends on whether confirmReset reported the reset as completed.
            source.m_288197_(() -> message(completed
                    ? "global_restored" : "global_confirm"), true);
            return 1;
        } catch (Exception exception) {
            LogUtils.getLogger().warn("TaCZ GunLab reset command failed", exception);
            source.m_81352_(Component.m_237115_(OperationMessages.key(exception)));
            return 0;
        }
    }

    /**
     * Rounds to four decimals, then strips trailing zeros and any trailing dot. For example, 1.5
     * becomes "1.5000" and then "1.5", 12.0 becomes "12", and 0.00001 becomes "0.0000" and then
     * "0".
     */
    private static String format(double value) {
        return String.format(Locale.ROOT, "%.4f", value)
                .replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    private static MutableComponent label(GunParameter parameter) {
        return message("parameter." + parameter.key());
    }

    /**
     * Every local key gets the "commands.taczeditor." prefix. So label for a parameter with key k
     * resolves to "commands.taczeditor.parameter.k".
     */
    private static MutableComponent message(String key, Object... arguments) {
        return Component.m_237110_("commands.taczeditor." + key, arguments);
    }
}
