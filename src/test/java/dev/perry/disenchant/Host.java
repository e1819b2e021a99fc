package dev.perry.disenchant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the host's game in a JVM of its own, as the README's start command does, types the inputs
 * and returns what it printed.
 */
final class Host {
    private Host() {
    }

    static String run(Path gameDir, String mode, String... inputs) throws Exception {
        // Stderr is merged into stdout so the "error:" check below also sees anything the game
        // printed there.
        Process process = new ProcessBuilder(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "-DgameDir=" + gameDir,
                "net.minecraft.client.main.Main", mode
        ).redirectErrorStream(true).start();
        // All inputs are written before any output is read, and closing stdin ends the input; the
        // trailing quit lets the game exit with 0.
        try (OutputStream stdin = process.getOutputStream()) {
            stdin.write((String.join("\n", inputs) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        assertFalse(output.contains("error:"), output);
        return output;
    }

    /**
     * What each show printed, one frame each, starting at its "screen:" line.
     */
    static List<String> frames(String output) {
        // The lookahead split keeps "screen: " at the head of each frame; skip(1) drops the
        // startup text printed before the first show.
        return Arrays.stream(output.split("(?=screen: )")).skip(1).toList();
    }

    /**
     * The screen each show found open.
     */
    static List<String> screens(String output) {
        // The first line of a frame is its "screen:" line.
        return frames(output).stream().map(frame -> frame.lines().findFirst().orElseThrow()).toList();
    }
}
