/*
 * Stand-in for the host platform's log: it writes each line to standard error.
 */
package kd.bos.logging;

import java.util.Arrays;

public class Log {

    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String message, Object... args) {
        write("INFO", message, args);
    }

    public void warn(String message, Object... args) {
        write("WARN", message, args);
    }

    public void error(String message, Object... args) {
        write("ERROR", message, args);
    }

    private void write(String level, String message, Object... args) {
        System.err.println(level + " " + name + ": " + message + (args.length == 0 ? "" : " " + Arrays.toString(args)));
    }
}
