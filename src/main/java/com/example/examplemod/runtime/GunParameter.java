/*
 * Lists the gun numbers that can be edited, each with inclusive bounds and a flag for whole
 * numbers, and checks a value against them before it is stored or applied. key() gives the
 * lower-case name that ParameterStore writes as the JSON key and reads back through valueOf.
 */
package com.example.examplemod.runtime;

import java.util.Locale;

/** The gun numbers that can be edited, with their bounds. */
public enum GunParameter {
    DAMAGE(0, 1000, false),
    ARMOR_IGNORE(0, 1, false),
    CAPACITY(1, 1000, true),
    HEADSHOT(0, 100, false),
    BULLET_SPEED(0, 1000, false),
    GRAVITY(0, 10, false),
    RPM(1, 10000, true),
    ADS_TIME(0, 10, false),
    SPRINT_TIME(0, 10, false),
    RECOIL(0, 10, false),
    SPREAD_AIM(0, 100, false),
    SPREAD_HIP(0, 100, false);

    private final double min;
    private final double max;
    private final boolean integer;

    GunParameter(double min, double max, boolean integer) {
        this.min = min;
        this.max = max;
        this.integer = integer;
    }

    public String key() {
        return name().toLowerCase(Locale.ROOT);
    }

    public boolean integer() {
        return integer;
    }

    public double min() {
        return min;
    }

    public double max() {
        return max;
    }

    public void validate(double value) {
        // NaN fails every comparison, so it needs its own test, while infinities fall outside any
        // finite bound. For CAPACITY, 30.0 passes, 30.5 fails because rint gives 30.0, and 0 fails
        // the minimum of 1.
        if (Double.isNaN(value) || value < min || value > max) {
            throw new IllegalArgumentException("Invalid " + key() + ": " + value + " is outside " + min + " to " + max);
        }
        if (integer && value != Math.rint(value)) {
            throw new IllegalArgumentException("Invalid " + key() + ": " + value + " is not a whole number");
        }
    }
}
