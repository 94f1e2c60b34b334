/*
 * Unit checks, without a game process, of the parameter rules, the two edit layers, the JSON
 * store, in-place and copied edits to TaCZ gun data, and the restore confirmation. Each test
 * reloads the stub gun pack first, because several tests write straight into the pack's shared
 * GunData objects.
 */
package com.example.examplemod.runtime;

import static com.example.examplemod.runtime.GunParameter.*;
import static org.junit.jupiter.api.Assertions.*;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules and error paths the jobs rest on. */
class RulesTest {
    private static final ResourceLocation AK = new ResourceLocation("tacz", "ak47");

    @TempDir
    Path dir;

    @BeforeEach
    void loadPack() throws IOException {
        TimelessAPI.loadPack(Path.of("stubs/gunpack"));
    }

    private static GunData gun(String name) {
        return TimelessAPI.getCommonGunIndex(new ResourceLocation("tacz", name)).orElseThrow().getGunData();
    }

    /**
     * Fails the test unless the edit throws IllegalArgumentException; the message is returned for
     * tests that check its wording.
     */
    private static String refused(Runnable edit) {
        return assertThrows(IllegalArgumentException.class, edit::run).getMessage();
    }

    @Test
    void boundsAndWholeNumbers() {
        // Damage tops out at 1000, NaN is refused for armor ignore, and rpm takes whole numbers
        // only.
        assertTrue(refused(() -> DAMAGE.validate(1001)).startsWith("Invalid "));
        assertTrue(refused(() -> ARMOR_IGNORE.validate(Double.NaN)).startsWith("Invalid "));
        assertTrue(refused(() -> RPM.validate(600.5)).startsWith("Invalid "));
    }

    @Test
    void personalLayerOverSavedValues() {
        ParameterLayers layers = new ParameterLayers();
        UUID player = UUID.randomUUID();
        layers.load(Map.of("tacz:ak47", new EnumMap<>(Map.of(DAMAGE, 9.0))));
        layers.edit(player, "tacz:ak47", RPM, 700.0);
        assertEquals(Map.of(DAMAGE, 9.0, RPM, 700.0), layers.effective(player, "tacz:ak47"));
        // A null edit removes only the personal value: the saved 9 still shows for the null
        // player, and resetGun then empties the player's view of the gun.
        layers.edit(player, "tacz:ak47", DAMAGE, null);
        assertEquals(Map.of("tacz:ak47", Map.of(RPM, 700.0)), layers.effective(player));
        assertEquals(Map.of(DAMAGE, 9.0), layers.effective(null, "tacz:ak47"));
        layers.resetGun("tacz:ak47");
        assertEquals(Map.of(), layers.effective(player));
    }

    @Test
    void storeRoundTripAndBrokenFile() throws IOException {
        Path file = dir.resolve("serverconfig/taczeditor-parameters.json");
        // A missing file reads as empty, write creates the serverconfig folder, and a non-whole
        // capacity makes read fail rather than drop the value.
        assertEquals(Map.of(), ParameterStore.read(file));
        ParameterStore.write(file, Map.of("tacz:ak47", new EnumMap<>(Map.of(CAPACITY, 40.0))));
        assertEquals(Map.of("tacz:ak47", Map.of(CAPACITY, 40.0)), ParameterStore.read(file));
        Files.writeString(file, "{\"tacz:ak47\":{\"capacity\":40.5}}");
        assertThrows(IOException.class, () -> ParameterStore.read(file));
    }

    @Test
    void editsWriteTaczFieldsAndResetPutsThemBack() {
        GunData data = gun("ak47");
        RuntimeEdits.set(SPREAD_HIP, data, 5);
        RuntimeEdits.set(RECOIL, data, 2);
        // Hip spread 5 also gives moving spread 6, and recoil 2 doubles the first pitch value from
        // the pack's 0.6 to 1.2; resetAll restores 0.6 and leaves no recorded values.
        assertEquals(6f, data.getInaccuracy().get(InaccuracyType.MOVE));
        assertEquals(1.2f, data.getRecoil().getPitch()[0].getValue()[0]);
        assertEquals(2.0, RuntimeEdits.current(RECOIL, data));
        RuntimeEdits.resetAll(data);
        assertEquals(0.6f, data.getRecoil().getPitch()[0].getValue()[0]);
        assertEquals(Map.of(), RuntimeEdits.values(data));
    }

    @Test
    void damageScalesTheCurveOfACopyOnly() {
        GunData data = gun("ak47");
        GunData copy = EffectiveParameters.build(data, Map.of(DAMAGE, 9.0));
        // Damage 9 over the pack's 6 scales the curve by 1.5, so the 4 at the second point becomes
        // 6 in the copy while the pack data keeps 4.
        assertEquals(6f, copy.getBulletData().getExtraDamage().getDamageAdjust().get(1).getDamage());
        assertEquals(4f, data.getBulletData().getExtraDamage().getDamageAdjust().get(1).getDamage());
        // With base damage 0 there is no scale factor, so build refuses.
        RuntimeEdits.set(DAMAGE, data, 0);
        assertEquals("Cannot scale a distance curve with nonpositive base damage", refused(() -> EffectiveParameters.build(data, Map.of(DAMAGE, 5.0))));
    }

    @Test
    void missingPackDataIsRefusedAndLeavesTheDataAlone() {
        GunData glock = gun("glock_17");
        assertEquals("No recoil curves", refused(() -> RuntimeEdits.set(RECOIL, glock, 2)));
        // Map.of has no fixed order, so whichever value is tried first, the refusal must leave
        // glock's damage at its pack value 5.
        assertEquals("Gun pack has no data for this parameter", refused(() -> SavedParameters.replace(glock, Map.of(DAMAGE, 8.0, ARMOR_IGNORE, 0.5))));
        assertEquals(5.0, RuntimeEdits.current(DAMAGE, glock));
    }

    @Test
    void confirmationNeedsARequestBySameActor() {
        // A confirm needs an earlier request by the same actor; the refused confirm by someone
        // else does not cancel the console's request.
        RestoreConfirmation confirmation = new RestoreConfirmation();
        refused(() -> confirmation.request("console:Server", true));
        assertFalse(confirmation.request("console:Server", false));
        refused(() -> confirmation.request("someone", true));
        assertTrue(confirmation.request("console:Server", true));
    }

    @Test
    void savedParametersSaveLoadAndDeleteAGunsData() throws IOException {
        MinecraftServer server = new MinecraftServer(dir);
        GunData data = gun("ak47");
        RuntimeEdits.set(RPM, data, 700);
        // With only rpm edited, save reports 1; load puts 700 back after resetAll, and after
        // delete there is nothing left to load.
        assertEquals(1, SavedParameters.save(server, AK, data));
        RuntimeEdits.resetAll(data);
        assertTrue(SavedParameters.load(server, AK, data));
        assertEquals(700, data.getRoundsPerMinute());
        assertTrue(SavedParameters.delete(server, AK));
        assertFalse(SavedParameters.load(server, AK, data));
    }
}
