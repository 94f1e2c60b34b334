package com.example.examplemod.network;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.util.NoSuchElementException;

public final class OperationMessages {
    private OperationMessages() {}

    public static String key(Throwable error) {
        if (error instanceof IOException) return "commands.taczeditor.persistence_error";
        if (error instanceof CommandSyntaxException) return "commands.taczeditor.player_only";
        String message = error.getMessage() == null ? "" : error.getMessage();
        return switch (message) {
            case "Administrator permission required" -> "gui.taczeditor.inline.unavailable";
            case "Hold a TACZ gun" -> "commands.taczeditor.hold_gun";
            case "Held gun changed" -> "gui.taczeditor.inline.changed";
            case "Run /taczedit reset_all first, then /taczedit reset_all confirm within 30 seconds" -> "commands.taczeditor.confirm_required";
            case "Cannot scale a distance curve with nonpositive base damage" -> "message.taczeditor.error.damage_curve";
            case "No recoil curves", "Gun pack has no data for this parameter" -> "gui.taczeditor.inline.unsupported";
            default -> message.startsWith("Invalid ") ? "message.taczeditor.error.invalid_value" : (error instanceof NoSuchElementException ? "gui.taczeditor.inline.unsupported" : "gui.taczeditor.inline.failed");
        };
    }
}
