/*
 * Runs a main while standard out is pointed at an in-memory buffer, then returns the buffered
 * text. The Main interface lets method references such as DbTest::main be passed in.
 */
package com.newland.bg.commontools.test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Runs a main and returns what it printed to standard out. */
public class MainOutput {

    public interface Main {
        void main(String[] args) throws Exception;
    }

    public static String of(Main main, String... args) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush and UTF-8 make sure every println reaches the buffer in a known encoding
        // before it is read.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            main.main(args);
        } finally {
            // The real System.out comes back even if main throws, so later tests print normally.
            System.setOut(stdout);
        }
        return out.toString("UTF-8");
    }
}
