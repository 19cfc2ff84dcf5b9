/*
 * Runs scripted lines against a server rooted in a JUnit temporary folder and returns everything
 * printed while they ran, so that subclasses can compare the output text and read or rewrite files
 * under plugins/ReportEX. The server starts lazily on the first run and stays up until restart.
 * The folder outlives restart, so the next run starts over the saved files.
 */
package me.aldevex.reportex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the plug-in through the stand-in server, as the README's start does.
 */
abstract class ServerTest {

    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    // Starts the server on first use; returns what the lines printed.
    String run(String... lines) throws Exception {
        if (server == null) {
            // Autoflush writes each printed line to the buffer at once, in the same UTF-8 that
            // toString decodes.
            server = new StandInServer(folder, new PrintStream(output, true, "UTF-8"));
            server.start();
        }
        // Clearing first makes each run return only its own output, not the output of earlier
        // setup runs.
        output.reset();
        for (String line : lines) {
            server.dispatch(line);
        }
        return output.toString("UTF-8");
    }

    static void assertLines(String out, String... starts) {
        String[] lines = out.split("\n");
        for (int i = 0; i < starts.length; i++) {
            // Only the listed prefixes are checked, so extra lines after them still pass.
            assertTrue(i < lines.length && lines[i].startsWith(starts[i]), out);
        }
    }

    void restart() {
        server.stop();
        server = null;
    }

    String read(String file) throws Exception {
        return new String(Files.readAllBytes(path(file)), StandardCharsets.UTF_8);
    }

    void write(String file, String text) throws Exception {
        Files.write(path(file), text.getBytes(StandardCharsets.UTF_8));
    }

    private Path path(String file) {
        return new File(folder, "plugins/ReportEX/" + file).toPath();
    }
}
