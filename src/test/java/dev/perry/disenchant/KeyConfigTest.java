/*
 * Checks the open-key setting end to end. Each test starts the host game in singleplayer with its
 * own game directory, then writes or reads config/disenchant_to_book.json there. Its inputs end in
 * "show" lines that report which screen is open. A file written before a run is what the mod reads
 * at start, so each write comes before the run it affects.
 */
package dev.perry.disenchant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.perry.disenchant.config.DisenchantConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyConfigTest {
    /**
     * JUnit gives each test its own directory, and Host passes it as -DgameDir, so config files
     * never carry over between tests.
     */
    @TempDir
    Path gameDir;

    private Path config(String name) {
        return this.gameDir.resolve("config").resolve(name);
    }

    private List<String> screens(String... inputs) throws Exception {
        return Host.screens(Host.run(this.gameDir, "singleplayer", inputs));
    }

    @Test
    void firstStartWritesTheDefaultKeyASavedKeyIsAppliedAtStartAndAMalformedFileFallsBack() throws Exception {
        Host.run(this.gameDir, "singleplayer");
        assertEquals("{\n  \"openKey\": \"key:39\"\n}", Files.readString(config("disenchant_to_book.json")));

        Files.writeString(config("disenchant_to_book.json"), "{\"openKey\": \"key:75\"}");
        // With key:75 saved, the apostrophe no longer opens the screen and 'k' does, so the saved
        // key replaced the default at start.
        assertEquals(List.of("screen: none", "screen: DisenchantInventoryScreen"), screens("key '", "show", "key k", "show"));

        // Truncated JSON brings back the default key rather than an error: line, which Host would
        // reject.
        Files.writeString(config("disenchant_to_book.json"), "{\"openKey\": ");
        assertEquals(List.of("screen: DisenchantInventoryScreen"), screens("key '", "show"));
    }

    @Test
    void theLegacyFileIsCopiedOnlyWhileTheNewOneIsAbsent() throws Exception {
        // No run has created config/ yet, and writeString does not create parent directories.
        Files.createDirectories(this.gameDir.resolve("config"));
        Files.writeString(config("disenchant.json"), "{\"openKey\": \"key:75\"}");
        assertEquals(List.of("screen: DisenchantInventoryScreen"), screens("key k", "show"));
        assertTrue(Files.readString(config("disenchant_to_book.json")).contains("key:75"));

        // The new file exists now, so the legacy one is no longer read: key:76 never applies and
        // 'k' still opens the screen.
        Files.writeString(config("disenchant.json"), "{\"openKey\": \"key:76\"}");
        assertEquals(List.of("screen: DisenchantInventoryScreen"), screens("key k", "show"));
    }

    @Test
    void modMenuScreenTakesTheNextKeyOrMouseButtonAndSavesOnClose() throws Exception {
        // Frames: 0 is listening, 1 captured 'k' as key:75, 2 is Done returning to the inventory
        // screen opened first, 3 is the new key closing it at once, 4 captured mouse button 1, 5
        // is Escape while listening unbinding to key:-1, and 6 is a second Escape closing the
        // config screen and saving.
        List<String> frames = Host.frames(Host.run(this.gameDir, "singleplayer",
                "key '", "modmenu", "button Open key", "show", "key k", "show", "button Done", "show", "key k", "show",
                "modmenu", "button Open key", "click 0 0 1", "show", "button Open key", "key escape", "show", "key escape", "show"));

        assertTrue(frames.get(0).contains("button: > Press a key or mouse button <\n"), frames.get(0));
        assertTrue(frames.get(1).contains("button: Open key: key:75\n"), frames.get(1));
        assertTrue(frames.get(2).startsWith("screen: DisenchantInventoryScreen"), frames.get(2));
        assertTrue(frames.get(3).startsWith("screen: none"), frames.get(3));
        assertTrue(frames.get(4).contains("button: Open key: mouse:1\n"), frames.get(4));
        assertTrue(frames.get(5).contains("button: Open key: key:-1\n"), frames.get(5));
        assertTrue(frames.get(6).startsWith("screen: none"), frames.get(6));
        assertTrue(Files.readString(config("disenchant_to_book.json")).contains("\"key:-1\""));
    }

    @Test
    void parseKeyReadsEachSavedFormAndFallsBackToTheApostrophe() {
        assertEquals("key:75", DisenchantConfig.parseKey("key:75").getName());
        assertEquals("scancode:20", DisenchantConfig.parseKey("scancode:20").getName());
        assertEquals("mouse:1", DisenchantConfig.parseKey("mouse:1").getName());
        for (String malformed : new String[] {null, " ", "key:k", "scancode:", "mouse:left", "joystick:1"}) {
            assertEquals("key:39", DisenchantConfig.parseKey(malformed).getName(), malformed);
        }
    }
}
