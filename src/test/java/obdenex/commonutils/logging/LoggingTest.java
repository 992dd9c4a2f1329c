/*
 * Before each test, System.out is replaced by an in-memory stream so Logger output can be split
 * into lines and checked. Afterwards the original stream and the JVM-wide default exception
 * handler are restored. The handler test runs a worker thread that throws, and checks the logged
 * line and the exception line below it.
 */
package obdenex.commonutils.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obdenex.commonutils.exception.UncaughtExceptionHandler;

class LoggingTest {

    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * Captured when the test instance is built, which is before the BeforeEach swap, so this is
     * always the real console.
     */
    private final PrintStream originalOut = System.out;

    @BeforeEach
    void captureConsole() {
        // Autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(console, true));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(originalOut);
        // The default handler is global to the JVM, so leaving it set would log exceptions from
        // unrelated later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private String[] lines() {
        // \R matches any line break, so splitting works whatever separator println used.
        return console.toString().split("\\R");
    }

    @Test
    void logsOneLineWithTimeLevelAndMessage() {
        Logger.log(Level.INFO, "Version: 1.0");

        assertEquals(1, lines().length);
        assertTrue(lines()[0].matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2} INFO Version: 1.0"), lines()[0]);
    }

    @Test
    void logsStackTraceUnderLineAndLeavesNullMessageOut() {
        Logger.log(Level.ERROR, new IllegalStateException("broken"), null);

        assertTrue(lines()[0].endsWith(" ERROR"), lines()[0]);
        assertEquals("java.lang.IllegalStateException: broken", lines()[1]);
        // The first stack frame is this test method, because the exception was created here.
        assertTrue(lines()[2].trim().startsWith("at obdenex.commonutils.logging.LoggingTest"), lines()[2]);
    }

    @Test
    void handlerLogsExceptionThrownInAnyThreadAtError() throws InterruptedException {
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler());
        Thread worker = new Thread(() -> {
            throw new IllegalArgumentException("thrown in worker");
        }, "worker-1");
        worker.start();
        // The handler runs on the worker thread before it ends, so after join its output is
        // already in the buffer.
        worker.join();

        assertTrue(lines()[0].endsWith(" ERROR Uncaught exception in thread \"worker-1\""), lines()[0]);
        assertEquals("java.lang.IllegalArgumentException: thrown in worker", lines()[1]);
    }
}
