/*
 * Drives the singleplayer client through the host and checks the disenchant screen in the frames
 * each "show" prints. It covers which entrypoints load, when the open key toggles the screen,
 * which slots are dimmed, the messages and button states of select mode, and the inventory after
 * extractions. Inventory slots 9-35 keep their numbers as menu slots, while hotbar slot n is menu
 * slot n+36, so slot 0 is clicked as 36.
 */
package dev.perry.disenchant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SingleplayerTest {
    private static final String SWORD = "give 0 diamond_sword 1 sharpness=5 unbreaking=3";

    @TempDir
    Path gameDir;

    /**
     * The range is inclusive: fillSlots(2, 35) gives 34 "give N stick" inputs, one per slot.
     */
    private static List<String> fillSlots(int from, int to) {
        return IntStream.rangeClosed(from, to).mapToObj(slot -> "give " + slot + " stick").collect(Collectors.toList());
    }

    @Test
    void loadsEveryEntrypointOfFabricModJson() throws Exception {
        String output = Host.run(this.gameDir, "singleplayer");

        assertTrue(output.contains("entrypoint main: dev.perry.disenchant.DisenchantMod"), output);
        assertTrue(output.contains("entrypoint client: dev.perry.disenchant.DisenchantClient"), output);
        assertTrue(output.contains("entrypoint modmenu: dev.perry.disenchant.config.ModMenuIntegration"), output);
    }

    @Test
    void keyOpensAndClosesTheScreenButNeverOverAnother() throws Exception {
        // At the third show the config screen is open, so the key does nothing and that screen
        // stays.
        String output = Host.run(this.gameDir, "singleplayer", "key '", "show", "key '", "show", "modmenu", "key '", "show");

        assertEquals(List.of("screen: DisenchantInventoryScreen", "screen: none", "screen: DisenchantConfigScreen"), Host.screens(output));
    }

    @Test
    void inventoryViewDimsWhatCannotBeDisenchantedAndHintsAtSingleEnchantBooks() throws Exception {
        // The sword sits in menu slot 36, the one-enchantment book in 37 and a stick in 9.
        List<String> frames = Host.frames(Host.run(this.gameDir, "singleplayer",
                SWORD, "give 1 enchanted_book 1 mending=1", "give 9 stick", "key '", "show", "slot 37", "show"));

        assertTrue(frames.get(0).contains("text: Click an enchanted item or book to disenchant it\n"), frames.get(0));
        // Every menu slot from 5 to 45 except 36 is dimmed, as "5 6 … 35 37 … 45". So the
        // single-enchantment book at 37 and the stick at 9 are dimmed along with the rest.
        String dimmed = IntStream.rangeClosed(5, 45).filter(slot -> slot != 36).mapToObj(String::valueOf).collect(Collectors.joining(" "));
        assertTrue(frames.get(0).contains("dimmed: " + dimmed + "\n"), frames.get(0));
        assertFalse(frames.get(0).contains("cannot be split"));
        assertTrue(frames.get(1).contains("text: A book with one enchantment cannot be split [GOLD]"), frames.get(1));
        // Clicking that book shows only the hint and opens no select mode, so no buttons appear.
        assertFalse(frames.get(1).contains("button:"));
    }

    @Test
    void gearSelectModeChecksBookSlotAndPermissionAndSwallowsInput() throws Exception {
        // Frames: 0 has no book, 1 has a book given and Sharpness picked, 2 has permission dropped
        // to 0 and then Unbreaking picked, 3 has the key and slot click ignored, 4 follows Escape,
        // 5 follows reopening with permission restored and Cancel, and 6 has a stack of two books
        // with slots 2-35 full.
        List<String> inputs = new ArrayList<>(List.of(SWORD, "key '", "slot 36", "show",
                "give 1 book", "button Sharpness", "show", "op 0", "button Unbreaking", "show",
                "key '", "slot 37", "show", "key escape", "show", "op 2", "slot 36", "button Cancel", "show"));
        inputs.addAll(fillSlots(2, 35));
        inputs.addAll(List.of("give 1 book 2", "slot 36", "button Sharpness", "show"));
        List<String> frames = Host.frames(Host.run(this.gameDir, "singleplayer", inputs.toArray(String[]::new)));

        assertTrue(frames.get(0).contains("text: No blank book in your inventory [RED, BOLD]"), frames.get(0));
        // Without a book the choices still show, but Confirm stays inactive.
        assertTrue(frames.get(0).contains("button: Sharpness 5\nbutton: Unbreaking 3\nbutton: Confirm (inactive)\nbutton: Cancel\n"), frames.get(0));
        assertTrue(frames.get(1).contains("button: Sharpness 5 [GREEN, BOLD]\nbutton: Unbreaking 3\nbutton: Confirm\n"), frames.get(1));
        assertFalse(frames.get(1).contains("[RED, BOLD]"));
        // Permission 0 blocks Confirm even with a book and a selection.
        assertTrue(frames.get(2).contains("text: Needs permission level 2 (gamemaster) [GOLD]"), frames.get(2));
        assertTrue(frames.get(2).contains("button: Confirm (inactive)"), frames.get(2));
        // The open key and inventory clicks are swallowed; Escape and Cancel only leave select mode.
        assertTrue(frames.get(3).contains("button: Unbreaking 3 [GREEN, BOLD]"), frames.get(3));
        assertTrue(frames.get(4).startsWith("screen: DisenchantInventoryScreen\ntext: Click an"), frames.get(4));
        assertTrue(frames.get(5).startsWith("screen: DisenchantInventoryScreen\ntext: Click an"), frames.get(5));
        // A stack needs a free slot for the split-off book, unlike the single book earlier.
        assertTrue(frames.get(6).contains("text: No free inventory slot for the new book [RED, BOLD]"), frames.get(6));
        assertTrue(frames.get(6).contains("button: Confirm (inactive)"), frames.get(6));
    }

    @Test
    void bookSelectModeKeepsOneEnchantment() throws Exception {
        // Slots 1-35 are filled first, so the book in slot 0 has no free slot to split into.
        List<String> inputs = new ArrayList<>(fillSlots(1, 35));
        inputs.addAll(List.of("give 0 enchanted_book 1 sharpness=5 unbreaking=3 mending=1", "key '", "slot 36",
                "button Sharpness", "button Unbreaking", "button Mending", "show"));
        String frame = Host.frames(Host.run(this.gameDir, "singleplayer", inputs.toArray(String[]::new))).get(0);

        assertTrue(frame.contains("text: Pick the enchantments to move onto a new book\ntext: The book keeps at least one enchantment [GRAY]\n"), frame);
        // The third pick is refused: Mending stays dark gray, so the book keeps one enchantment.
        assertTrue(frame.contains("button: Sharpness 5 [GREEN, BOLD]\nbutton: Unbreaking 3 [GREEN, BOLD]\nbutton: Mending 1 [DARK_GRAY]\n"), frame);
        assertTrue(frame.contains("text: No free inventory slot for the new book [RED, BOLD]"), frame);
    }

    @Test
    void extractsOntoASingleBookAStackOfBooksAndANewBook() throws Exception {
        // Three extractions: onto the single book in slot 1, from a pickaxe onto a stack of three
        // books in slot 3, and Mending off the book in slot 5 (menu 41).
        String frame = Host.frames(Host.run(this.gameDir, "singleplayer",
                SWORD, "give 1 book", "key '", "slot 36", "button Sharpness", "button Confirm",
                "give 2 diamond_pickaxe 1 efficiency=5 fortune=3", "give 3 book 3", "slot 38", "button Efficiency", "button Confirm",
                "give 5 enchanted_book 1 mending=1 protection=4", "slot 41", "button Mending", "button Confirm", "show")).get(0);

        // The stack drops to two and its enchanted book goes to slot 4, the first free one;
        // Mending's new book then takes slot 6.
        assertTrue(frame.contains("""
                inventory 0: diamond_sword x1, Unbreaking 3
                inventory 1: enchanted_book x1, Sharpness 5
                inventory 2: diamond_pickaxe x1, Fortune 3
                inventory 3: book x2
                inventory 4: enchanted_book x1, Efficiency 5
                inventory 5: enchanted_book x1, Protection 4
                inventory 6: enchanted_book x1, Mending 1
                """), frame);
        assertFalse(frame.contains("command:"));
    }
}
