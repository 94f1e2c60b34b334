/*
 * Writes parameter values straight into a GunData's nested TaCZ objects by reflection. For each
 * GunData instance, keyed by identity, it remembers what each parameter's numbers were before its
 * first edit, so later edits scale from them and resetAll can write them back. slots maps a
 * parameter to the numbers it touches, in a fixed order that set, current and resetAll all index
 * by. copy gives a GunData whose written-into objects are its own, so EffectiveParameters.build
 * can edit the copy while the pack's data stays unchanged. revision rises on each change, and the
 * methods that use the edit map are synchronized on the class.
 */
package com.example.examplemod.runtime;

import com.tacz.guns.resource.modifier.AttachmentPropertyManager;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Edits held on TaCZ gun data, written into TaCZ's own fields by reflection on their real names. */
public final class RuntimeEdits {
    /**
     * Field names of the recoil object's two curve arrays. slots and copy walk them in this same
     * order, so slot indices line up with the remembered originals.
     */
    private static final String[] AXES = {"pitch", "yaw"};
    /**
     * The four hip-fire stances. STAND comes first: it must exist, and it is the base that
     * SPREAD_HIP scales the other stances from.
     */
    private static final InaccuracyType[] HIP = {InaccuracyType.STAND, InaccuracyType.MOVE, InaccuracyType.SNEAK, InaccuracyType.LIE};
    /**
     * Identity keys give a copied GunData its own entry even if it looks equal to another. An
     * entry stays until resetAll or forget removes it.
     */
    private static final Map<GunData, Edits> edits = new IdentityHashMap<>();
    /**
     * Cache of opened fields, keyed by the class name, then '#', then the field name.
     */
    private static final Map<String, Field> fields = new ConcurrentHashMap<>();
    /**
     * Rises after each successful set and after each resetAll that had something to undo, so
     * comparing two reads of revision() shows whether anything changed.
     */
    private static long revision;

    /**
     * values holds the last requested number for each parameter. originals holds the slot values
     * read before that parameter's first edit, in slots order.
     */
    private record Edits(EnumMap<GunParameter, Double> values, EnumMap<GunParameter, double[]> originals) {
    }

    /** One number an edit writes: a field of an object, an element of a float array or a value of a map. */
    private record Slot(Object owner, Object key) {
        double get() {
            // A float-array slot is indexed by an Integer key, a map slot is looked up by its key,
            // and anything else reads the named field; the result must be a Number.
            Object value = owner instanceof float[] array ? array[(Integer) key]
                    : owner instanceof Map<?, ?> map ? map.get(key) : read(owner, (String) key);
            return ((Number) value).doubleValue();
        }

        @SuppressWarnings("unchecked")
        void set(double value) {
            if (owner instanceof float[] array) {
                array[(Integer) key] = (float) value;
            } else if (owner instanceof Map<?, ?> map) {
                ((Map<Object, Object>) map).put(key, (float) value);
            } else {
                // An int field gets Math.round of the value, so 2.5 becomes 3. Any other field,
                // array element or map value takes a float, which drops double precision.
                boolean whole = field(owner.getClass(), (String) key).getType() == int.class;
                write(owner, (String) key, whole ? (Object) (int) Math.round(value) : (Object) (float) value);
            }
        }
    }

    private RuntimeEdits() {
    }

    public static synchronized void set(GunParameter parameter, GunData data, double value) {
        // validate and slots both run before any state changes, so a bad value or missing pack
        // data throws with nothing written or recorded.
        parameter.validate(value);
        List<Slot> slots = slots(parameter, data);
        Edits edit = edits.get(data);
        // The originals read at the first edit are reused, so later edits scale from the pack's
        // numbers, not from the previous edit. Setting DAMAGE to 20 and then 40 on a base of 10
        // ends at 4x the curve, not 8x.
        double[] original = edit == null ? null : edit.originals.get(parameter);
        if (original == null) {
            original = slots.stream().mapToDouble(Slot::get).toArray();
        }
        double[] target = original.clone();
        switch (parameter) {
            case DAMAGE, SPREAD_HIP -> {
                // Example: a base of 10 with a curve point of 6, set to 20, gives a base of 20 and
                // a point of 12. A nonpositive base gives no ratio, so DAMAGE with a curve is
                // refused; for SPREAD_HIP the other stances keep their original values.
                if (parameter == GunParameter.DAMAGE && target.length > 1 && original[0] <= 0) {
                    throw new IllegalArgumentException("Cannot scale a distance curve with nonpositive base damage");
                }
                for (int i = 1; i < target.length && original[0] > 0; i++) {
                    target[i] = original[i] * value / original[0];
                }
                target[0] = value;
            }
            // RECOIL multiplies every pitch and yaw frame value, so 0.5 halves each one and 1
            // restores them.
            case RECOIL -> {
                for (int i = 0; i < target.length; i++) {
                    target[i] = original[i] * value;
                }
            }
            default -> target[0] = value;
        }
        // The record is created only after the checks above pass, so a refused value leaves no
        // entry behind.
        if (edit == null) {
            edit = new Edits(new EnumMap<>(GunParameter.class), new EnumMap<>(GunParameter.class));
            edits.put(data, edit);
        }
        // putIfAbsent keeps the first-edit originals across later edits of the same parameter.
        edit.originals.putIfAbsent(parameter, original);
        for (int i = 0; i < target.length; i++) {
            slots.get(i).set(target[i]);
        }
        edit.values.put(parameter, value);
        revision++;
    }

    public static synchronized EnumMap<GunParameter, Double> values(GunData data) {
        Edits edit = edits.get(data);
        // Returns a new map, empty for unedited data, so changes to it do not reach the stored
        // edits.
        return edit == null ? new EnumMap<>(GunParameter.class) : new EnumMap<>(edit.values);
    }

    public static synchronized double current(GunParameter parameter, GunData data) {
        List<Slot> slots = slots(parameter, data);
        // Recoil has no single number to show, so its current value is the stored multiplier, or
        // 1.0 when unedited. slots still runs first and throws when the gun has no recoil curves.
        if (parameter == GunParameter.RECOIL) {
            return values(data).getOrDefault(parameter, 1.0);
        }
        // Every other parameter reports its first slot's live value, for example the base damage
        // rather than the points of its curve.
        return slots.get(0).get();
    }

    public static synchronized void resetAll(GunData data) {
        Edits edit = edits.remove(data);
        if (edit == null) {
            return;
        }
        // Writes each original back into the same slot positions it was read from, so the data's
        // curves must keep their shape between the edit and the reset.
        edit.originals.forEach((parameter, original) -> {
            List<Slot> slots = slots(parameter, data);
            for (int i = 0; i < original.length; i++) {
                slots.get(i).set(original[i]);
            }
        });
        revision++;
    }

    public static synchronized void forget(GunData data) {
        // Drops the record without restoring anything. build calls this for a copy whose edit
        // failed, and then rethrows instead of returning that copy.
        edits.remove(data);
    }

    public static synchronized long revision() {
        return revision;
    }

    /** Rebuilds the entity's attachment cache for the gun it holds, now that the data changed. */
    public static void refreshHeldGun(LivingEntity entity, GunData data) {
        refreshHeldGun(entity);
    }

    public static void refreshHeldGun(LivingEntity entity) {
        ItemStack stack = entity.m_21205_();
        // Only a stack that is a TaCZ gun triggers the attachment change event; any other stack is
        // left alone.
        if (IGun.getIGunOrNull(stack) != null) {
            AttachmentPropertyManager.postChangeEvent(entity, stack);
        }
    }

    public static void refreshWorld(MinecraftServer server, GunData data) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            refreshHeldGun(player, data);
        }
    }

    /**
     * Builds the list fresh from the live objects on each call, so the number and order of slots
     * must match the originals recorded for the same data.
     */
    private static List<Slot> slots(GunParameter parameter, GunData data) {
        Object bullet = read(data, "bulletData");
        List<Slot> slots = new ArrayList<>();
        switch (parameter) {
            case DAMAGE -> {
                slots.add(new Slot(bullet, "damageAmount"));
                Object extra = read(bullet, "extraDamage");
                // The curve is optional: without extraDamage or a damageAdjust list, DAMAGE has
                // only the base slot.
                if (extra != null && read(extra, "damageAdjust") instanceof List<?> curve) {
                    curve.forEach(pair -> slots.add(new Slot(pair, "damage")));
                }
            }
            // present turns a missing extraDamage into an IllegalArgumentException instead of a
            // slot with a null owner.
            case ARMOR_IGNORE -> slots.add(new Slot(present(read(bullet, "extraDamage")), "armorIgnore"));
            case HEADSHOT -> slots.add(new Slot(present(read(bullet, "extraDamage")), "headShotMultiplier"));
            case CAPACITY -> slots.add(new Slot(data, "ammoAmount"));
            case BULLET_SPEED -> slots.add(new Slot(bullet, "speed"));
            case GRAVITY -> slots.add(new Slot(bullet, "gravity"));
            case RPM -> slots.add(new Slot(data, "roundsPerMinute"));
            case ADS_TIME -> slots.add(new Slot(data, "aimTime"));
            case SPRINT_TIME -> slots.add(new Slot(data, "sprintTime"));
            case RECOIL -> {
                Object recoil = read(data, "recoil");
                for (String axis : AXES) {
                    // Each frame's float array adds one slot per element, pitch frames first, then
                    // yaw frames.
                    if (recoil != null && read(recoil, axis) instanceof Object[] frames) {
                        for (Object frame : frames) {
                            float[] value = (float[]) read(frame, "value");
                            for (int i = 0; i < value.length; i++) {
                                slots.add(new Slot(value, i));
                            }
                        }
                    }
                }
                // A gun with neither curve cannot take a RECOIL edit.
                if (slots.isEmpty()) {
                    throw new IllegalArgumentException("No recoil curves");
                }
            }
            case SPREAD_AIM, SPREAD_HIP -> {
                Map<?, ?> spread = (Map<?, ?>) present(read(data, "inaccuracy"));
                InaccuracyType[] types = parameter == GunParameter.SPREAD_AIM ? new InaccuracyType[]{InaccuracyType.AIM} : HIP;
                // The first type (AIM, or STAND for hip fire) must be present, because set scales
                // from slot 0. Other hip stances are skipped when absent.
                present(spread.get(types[0]));
                for (InaccuracyType type : types) {
                    if (spread.get(type) != null) {
                        slots.add(new Slot(spread, type));
                    }
                }
            }
        }
        return slots;
    }

    private static Object present(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("Gun pack has no data for this parameter");
        }
        return value;
    }

    /** A copy of the gun data that shares none of the objects an edit writes into. */
    static GunData copy(GunData raw) {
        // Each object on the path to a slot is shallow-copied and relinked into its copied parent:
        // bulletData, extraDamage, each damageAdjust pair (in a new LinkedList), recoil, each
        // frame with a cloned value array, and the inaccuracy map. Nested objects that no edit
        // writes into stay shared with raw.
        GunData data = shallow(raw);
        Object bullet = copyField(data, "bulletData");
        Object extra = bullet == null ? null : copyField(bullet, "extraDamage");
        if (extra != null && read(extra, "damageAdjust") instanceof List<?> curve) {
            write(extra, "damageAdjust", new LinkedList<>(curve.stream().map(RuntimeEdits::shallow).toList()));
        }
        Object recoil = copyField(data, "recoil");
        for (String axis : AXES) {
            if (recoil != null && read(recoil, axis) instanceof Object[] frames) {
                Object[] copied = frames.clone();
                for (int i = 0; i < copied.length; i++) {
                    copied[i] = shallow(frames[i]);
                    write(copied[i], "value", ((float[]) read(frames[i], "value")).clone());
                }
                write(recoil, axis, copied);
            }
        }
        if (read(raw, "inaccuracy") instanceof Map<?, ?> spread) {
            // A fresh HashMap lets spread values be replaced without reaching the pack's map.
            write(data, "inaccuracy", new HashMap<>(spread));
        }
        return data;
    }

    /**
     * Replaces the owner's field with a shallow copy and returns that copy; a null field stays
     * null.
     */
    private static Object copyField(Object owner, String name) {
        Object copy = shallow(read(owner, name));
        write(owner, name, copy);
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static <T> T shallow(T source) {
        // Needs a no-argument constructor, and copies the non-static fields of the class and all
        // its superclasses by reference, so nested objects are shared until relinked.
        if (source == null) {
            return null;
        }
        try {
            Constructor<?> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Class<?> type = source.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(source));
                    }
                }
            }
            return (T) copy;
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot copy TACZ data " + source.getClass().getName(), exception);
        }
    }

    private static Field field(Class<?> owner, String name) {
        // A missing field throws IllegalStateException and no cache entry is made, so the same
        // lookup fails again on the next call.
        return fields.computeIfAbsent(owner.getName() + "#" + name, key -> {
            try {
                // getDeclaredField looks only at the exact class, not inherited fields, so the
                // owner's runtime class must declare the field itself.
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException exception) {
                throw new IllegalStateException("Unsupported TACZ data: no field " + name + " in " + owner.getName(), exception);
            }
        });
    }

    static Object read(Object owner, String name) {
        try {
            return field(owner.getClass(), name).get(owner);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static void write(Object owner, String name, Object value) {
        try {
            field(owner.getClass(), name).set(owner, value);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
