package obdenex.commonutils.logging;

/**
 * Severity of a message written through Logger.
 */
public enum Level {
    /**
     * Logger prints the constant's name, so renaming one changes every log line.
     */
    INFO,
    ERROR
}
