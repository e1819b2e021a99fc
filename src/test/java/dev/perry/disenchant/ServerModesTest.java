/*
 * Runs one extraction script against both kinds of server and reads the first "show" frame. With a
 * server that has the mod, the chosen enchantments move within the inventory. With a server that
 * lacks it, the client prints item commands instead.
 */
package dev.perry.disenchant;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerModesTest {
    /**
     * The sword in slot 0 is clicked as menu slot 36 and its Sharpness goes onto the blank book in
     * slot 1. The two-enchantment book in slot 5 is then clicked as menu slot 41 and its Mending
     * is moved off.
     */
    private static final String[] GEAR_AND_BOOK = {
        "give 0 diamond_sword 1 sharpness=5 unbreaking=3", "give 1 book", "key '", "slot 36", "button Sharpness", "button Confirm",
        "give 5 enchanted_book 1 mending=1 protection=4", "slot 41", "button Mending", "button Confirm"
    };

    @TempDir
    Path gameDir;

    /**
     * Appends the test's own inputs after the shared script; only the first frame is returned, so
     * each caller ends with a single show.
     */
    private String run(String mode, String... more) throws Exception {
        String[] inputs = new String[GEAR_AND_BOOK.length + more.length];
        System.arraycopy(GEAR_AND_BOOK, 0, inputs, 0, GEAR_AND_BOOK.length);
        System.arraycopy(more, 0, inputs, GEAR_AND_BOOK.length, more.length);
        return Host.frames(Host.run(this.gameDir, mode, inputs)).get(0);
    }

    @Test
    void aServerWithTheModReceivesThePayloadAndAppliesIt() throws Exception {
        String frame = run("server", "show");

        assertTrue(frame.contains("""
                inventory 0: diamond_sword x1, Unbreaking 3
                inventory 1: enchanted_book x1, Sharpness 5
                inventory 2: enchanted_book x1, Mending 1
                inventory 5: enchanted_book x1, Protection 4
                """), frame);
        assertFalse(frame.contains("command:"));
    }

    @Test
    void aServerWithoutTheModGetsItemCommands() throws Exception {
        // After the shared script, three books go into slot 1 and Sharpness is taken from the
        // sword a second time.
        String frame = run("vanilla", "give 1 book 3", "slot 36", "button Sharpness", "button Confirm", "show");

        assertTrue(frame.contains("""
                command: item modify entity @s container.0 {"function":"minecraft:set_enchantments","enchantments":{"minecraft:sharpness":0},"add":false}
                command: item modify entity @s container.1 {"function":"minecraft:set_enchantments","enchantments":{"minecraft:sharpness":5},"add":false}
                command: item replace entity @s container.5 with minecraft:enchanted_book[minecraft:stored_enchantments={"minecraft:protection":4}]
                command: item replace entity @s container.2 with minecraft:enchanted_book[minecraft:stored_enchantments={"minecraft:mending":1}]
                command: item modify entity @s container.0 {"function":"minecraft:set_enchantments","enchantments":{"minecraft:sharpness":0},"add":false}
                command: item replace entity @s container.1 with minecraft:book 2
                command: item replace entity @s container.2 with minecraft:enchanted_book[minecraft:stored_enchantments={"minecraft:sharpness":5}]
                """), frame);
        // The sword still lists Sharpness 5 because the inventory in this frame is unchanged by
        // the commands. That is also why container.2 is named as the free slot a second time.
        assertTrue(frame.contains("inventory 0: diamond_sword x1, Sharpness 5, Unbreaking 3\n"), frame);
    }
}
