package obdenex.commonutils.logging;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Writes each message to the console as one line with the time, the level and the message.
 */
public class Logger {

    /**
     * Second precision. LoggingTest matches this exact pattern.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void log(Level level, String message) {
        log(level, null, message);
    }

    /**
     * Logs the message, left out when null, with the throwable's stack trace under it.
     */
    public static void log(Level level, Throwable throwable, String message) {
        String line = LocalDateTime.now().format(TIME_FORMAT) + " " + level;
        // With a null message, the line ends at the level, for example "... ERROR".
        System.out.println(message == null ? line : line + " " + message);
        if (throwable != null) {
            // The trace goes to System.out as well, so it stays directly under its own line.
            throwable.printStackTrace(System.out);
        }
    }
}
