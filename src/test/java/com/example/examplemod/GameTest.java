/*
 * Runs the mod's command jobs in a separate game process and checks what it prints. play starts a
 * fresh JVM on the test class path with the stub gun pack and this test's temporary world, writes
 * every step to its input at once, and returns the merged output. shows looks for fragments in
 * that output, and saved reads the JSON file the mod writes. Each test gets a new world folder, so
 * values saved in one test never reach another.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs, each run in the stand-in game as the README starts it, reading what it prints. */
class GameTest {
    @TempDir
    Path world;

    private String play(String... lines) throws Exception {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraftforge.standin.Launcher",
                "stubs/gunpack", world.toString()).redirectErrorStream(true).start();
        // Closing the input after the last step gives the launcher end of input.
        game.getOutputStream().write((String.join("\n", lines) + "\n").getBytes());
        game.getOutputStream().close();
        // The output is drained before waitFor, so a full pipe cannot block the child while the
        // test waits for it to exit.
        String output = new String(game.getInputStream().readAllBytes());
        assertEquals(0, game.waitFor(), output);
        return output;
    }

    /**
     * Fragments may sit anywhere in the output; a newline inside one pins two lines that must be
     * adjacent.
     */
    private static void shows(String out, String... texts) {
        for (String text : texts) {
            assertTrue(out.contains(text), out);
        }
    }

    private String saved() throws Exception {
        // Whitespace is stripped so the comparison ignores the file's indentation.
        return Files.readString(world.resolve("serverconfig/taczeditor-parameters.json")).replaceAll("\\s", "");
    }

    @Test
    void loadsTheModWithItsMixins() throws Exception {
        shows(play("/taczedit hello"), "TaCZ GunLab loaded", "Hello from TaCZ GunLab");
    }

    @Test
    void helpListsEveryParameter() throws Exception {
        shows(play("/taczedit"), "rpm (Rounds per minute): 1 to 10000, whole number", "spread_hip (Hip-fire spread): 0 to 100, decimal");
    }

    @Test
    void infoShowsTheHeldGunOrSaysWhy() throws Exception {
        // A step starting with console runs as the server console, and one starting with as bob
        // runs as that player.
        shows(play("console /taczedit info", "hold nothing", "/taczedit info", "hold tacz:ak47", "/taczedit info", "hold tacz:glock_17", "/taczedit info recoil"),
                "! Only a player can do this", "! Hold a TaCZ gun first", "Gun: tacz:ak47\nAmmo: tacz:762x39\nDamage (damage): 6",
                "Loaded: 30, chambered: yes", "recoil: unavailable");
    }

    @Test
    void setIsPersonalAndBounded() throws Exception {
        // The 9 belongs only to the player who set it: bob still sees the pack's 6, and bob's own
        // set is answered as an unknown command.
        shows(play("/taczedit set damage 1500", "/taczedit set damage 9", "join bob", "as bob hold tacz:ak47",
                        "as bob /taczedit info damage", "as bob /taczedit set damage 1"),
                "! Double must not be more than 1000.0, found 1500.0", "tacz:ak47: applied 9 for you",
                "info damage\nDamage (damage): 6", "set damage 1\n! Unknown or incomplete command");
    }

    @Test
    void resetRestoresThePacksValue() throws Exception {
        // Resetting damage keeps rpm 700; reset all drops it too, so info falls back to the pack's
        // 6, 30 and 600.
        shows(play("/taczedit set damage 9", "/taczedit set rpm 700", "/taczedit reset damage", "/taczedit info",
                        "/taczedit reset all", "/taczedit info"),
                "restored to 6 for you", "Damage (damage): 6\nAmmo capacity (capacity): 30\nRounds per minute (rpm): 700",
                "removed for everyone\n> /taczedit info\nGun: tacz:ak47\nAmmo: tacz:762x39\nDamage (damage): 6\nAmmo capacity (capacity): 30\nRounds per minute (rpm): 600");
    }

    @Test
    void saveMakesTheValuesEveryones() throws Exception {
        shows(play("/taczedit set damage 9", "/taczedit save", "join bob", "as bob hold tacz:ak47", "as bob /taczedit info damage"),
                "your values are saved for everyone", "info damage\nDamage (damage): 9");
        assertEquals("{\"tacz:ak47\":{\"damage\":9.0}}", saved());
    }

    @Test
    void loadDropsPersonalEdits() throws Exception {
        shows(play("/taczedit set damage 9", "/taczedit save", "/taczedit set damage 12", "/taczedit load", "/taczedit info damage"),
                "back to the saved values\n> /taczedit info damage\nDamage (damage): 9");
    }

    @Test
    void deleteAndResetGunRemoveTheSavedValues() throws Exception {
        // delete clears the saved damage; reset_gun then clears the rpm saved after it, leaving an
        // empty object.
        shows(play("/taczedit set damage 9", "/taczedit save", "/taczedit delete", "/taczedit info damage",
                "/taczedit set rpm 700", "/taczedit save", "/taczedit reset_gun"), "removed for everyone\n> /taczedit info damage\nDamage (damage): 6");
        assertEquals("{}", saved());
    }

    @Test
    void resetAllNeedsConfirmation() throws Exception {
        shows(play("/taczedit set damage 9", "/taczedit save", "/taczedit reset_all confirm",
                "console /taczedit reset_all", "console /taczedit reset_all confirm"), "! Run /taczedit reset_all first", "All saved values removed");
        assertEquals("{}", saved());
    }

    @Test
    void savedValuesSurviveRestartAndReload() throws Exception {
        shows(play("/taczedit set damage 9", "/taczedit save", "restart", "reload", "/taczedit info damage"),
                "> /taczedit info damage\nDamage (damage): 9");
    }

    @Test
    void clientSeesItsEffectiveValues() throws Exception {
        shows(play("/taczedit set damage 9", "refit"), "  text 230,20 9.0");
    }

    @Test
    void editsActPerShooter() throws Exception {
        // At 600 rpm the shot interval is 60000 / 600 = 100 ms, two 50 ms ticks, so tick 2 ends
        // bob's cooldown. Before the save bob fired with the pack's 6; his shot after it uses the
        // shared 9.
        shows(play("join bob", "as bob hold tacz:ak47", "/taczedit set damage 9", "shoot", "as bob shoot", "aim",
                        "/taczedit save", "tick 2", "as bob shoot"),
                "> shoot\nshot: damage 9.0, speed 5.0, gravity 0.02, interval 100 ms, attachment cache damage 9.0",
                "> as bob shoot\nshot: damage 6.0", "aim: aim time 0.2 s", "> tick 2\n> as bob shoot\nshot: damage 9.0");
    }

    @Test
    void inlineEditorAppliesSavesAndRefuses() throws Exception {
        // Keys are GLFW codes: 257 Enter, 259 Backspace, 256 Escape. The 2000 is refused as out of
        // range, three backspaces leave 2, which Enter applies; the click at 200,70 saves, and op
        // 0 makes editing unavailable.
        String out = play("refit", "click 255 22", "type 2000", "key 257", "key 259", "key 259", "key 259",
                "key 257", "shoot", "click 200 70", "op 0", "key 257", "key 256");
        shows(out, "EditBox 181,50 70x14 [6_]", "181,128 Enter a value from 0 to 1000", "181,128 Damage applied: 2\n> shoot\nshot: damage 2.0",
                "181,128 Saved for everyone", "181,128 Editing unavailable");
        // Once Escape is pressed, no EditBox may be drawn again.
        assertFalse(out.substring(out.lastIndexOf("> key 256")).contains("EditBox"), out);
        assertEquals("{\"tacz:ak47\":{\"damage\":2.0}}", saved());
    }

    @Test
    void losingOperatorOrLoggingOutDropsPersonalEdits() throws Exception {
        // Both a relog and losing operator status must discard the personal 9, and after op 0 the
        // refit screen must show no [+].
        String out = play("/taczedit set damage 9", "relog", "shoot", "/taczedit set damage 9", "op 0", "tick 21", "shoot", "refit");
        assertFalse(out.contains("damage 9.0") || out.substring(out.lastIndexOf("> refit")).contains("[+]"), out);
    }
}
