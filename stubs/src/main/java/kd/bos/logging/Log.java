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

    public void warn(String message, Object... args) {
        System.err.println("WARN " + name + ": " + message + (args.length == 0 ? "" : " " + Arrays.toString(args)));
    }
}
