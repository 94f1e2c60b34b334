/*
 * Maps gun-refit property row titles to GunParameter values and converts numbers to and from the
 * text of inline editing rows. parameter strips PREFIX to resolve a title, format renders seven
 * significant digits, and parse reads text back for the parameter to validate.
 */
package com.example.examplemod.client;

import com.example.examplemod.runtime.GunParameter;

import java.math.BigDecimal;
import java.math.MathContext;

public final class InlineParameterRows {
    static final String PREFIX = "gui.tacz.gun_refit.property_diagrams.";

    private InlineParameterRows() {
    }

    public static GunParameter parameter(String title) {
        // Titles without the prefix, like unknown suffixes, give null.
        if (!title.startsWith(PREFIX)) {
            return null;
        }
        return switch (title.substring(PREFIX.length())) {
            case "damage" -> GunParameter.DAMAGE;
            case "armor_ignore" -> GunParameter.ARMOR_IGNORE;
            case "ammo_capacity" -> GunParameter.CAPACITY;
            case "head_shot" -> GunParameter.HEADSHOT;
            case "ammo_speed" -> GunParameter.BULLET_SPEED;
            case "rpm" -> GunParameter.RPM;
            case "ads" -> GunParameter.ADS_TIME;
            case "sprint_time" -> GunParameter.SPRINT_TIME;
            // Pitch and yaw rows both edit the single RECOIL parameter.
            case "pitch", "yaw" -> GunParameter.RECOIL;
            case "hipfire_inaccuracy", "aim_inaccuracy", "sneak_inaccuracy", "lie_inaccuracy" ->
                    title.endsWith("aim_inaccuracy") ? GunParameter.SPREAD_AIM : GunParameter.SPREAD_HIP;
            default -> null;
        };
    }

    public static String format(double value) {
        // For example 1.23456789 becomes "1.234568", 2.50 becomes "2.5", and 1e7 prints as
        // "10000000" rather than exponent form.
        return BigDecimal.valueOf(value).round(new MathContext(7)).stripTrailingZeros().toPlainString();
    }

    public static double parse(GunParameter parameter, String text) {
        // Non-numeric text throws NumberFormatException before validate runs.
        double value = Double.parseDouble(text);
        parameter.validate(value);
        return value;
    }
}
